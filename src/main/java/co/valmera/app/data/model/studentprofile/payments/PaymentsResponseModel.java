/*
 * Maps the payments tab response: data holds responseData, which pairs a Summary of total, paid
 * and due amounts with InstalmentData listing due, upcoming and paid FeeTransaction entries. Every
 * level is a nullable reference with only a getter, so readers must null-check each step from data
 * down to a list.
 */
package co.valmera.app.data.model.studentprofile.payments;

import java.util.ArrayList;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;

/** The profile's payments tab: the fee summary and the due, upcoming and paid instalments. */
public class PaymentsResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ResponseData responseData;

        public ResponseData getResponseData() {
            return responseData;
        }

        public static class ResponseData {
            private Summary summary;
            private InstalmentData instalmentData;

            public Summary getSummary() {
                return summary;
            }

            public InstalmentData getInstalmentData() {
                return instalmentData;
            }
        }
    }

    public static class Summary {
        /**
         * Boxed Doubles, so a missing amount is null rather than 0.0; unboxing a null amount
         * throws NullPointerException.
         */
        private Double totalAmount;
        private Double paidAmount;
        private Double dueAmount;

        public Double getTotalAmount() {
            return totalAmount;
        }

        public Double getPaidAmount() {
            return paidAmount;
        }

        public Double getDueAmount() {
            return dueAmount;
        }
    }

    public static class InstalmentData {
        /**
         * Three separate lists; each may be null independently of the others.
         */
        private ArrayList<FeeTransaction> dueInstalments;
        private ArrayList<FeeTransaction> upcomingInstalments;
        private ArrayList<FeeTransaction> paidInstalments;

        public ArrayList<FeeTransaction> getDueInstalments() {
            return dueInstalments;
        }

        public ArrayList<FeeTransaction> getUpcomingInstalments() {
            return upcomingInstalments;
        }

        public ArrayList<FeeTransaction> getPaidInstalments() {
            return paidInstalments;
        }
    }
}
