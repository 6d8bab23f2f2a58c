/*
 * Holds an order id, a payment status and an amount. It has getters only, so nothing in this class
 * sets them, and amount is a nullable Integer.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class DataCart {

    private String orderId;
    private String paymentStatus;
    private Integer amount;

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public Integer getAmount() {
        return amount;
    }
}
