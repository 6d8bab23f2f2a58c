/*
 * Holds fee-transaction values that are read-only except for a UI selection flag, and moves them
 * through a Parcel. writeToParcel and the Parcel constructor must visit the fields in the same
 * order. On the way through, the student is reduced to its name and the selection flag is left
 * out. Getters return the stored values as they are, and only setIsSelected changes state after
 * construction.
 */
package co.valmera.app.data.model.payments.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import co.valmera.app.data.model.base.UserBaseModel;

/** One fee instalment: its student, fee record, amount and tax, due / receipt dates and state. */
public class FeeTransaction implements Parcelable {
    private int id;
    private int userFeeId;
    private String transactionName;
    private UserBaseModel student;
    private Double discountedAmount;
    private Integer taxType;
    private Double taxValue;
    private Integer instalmentNumber;
    /**
     * Starts at 1 for objects made with the no-argument constructor. The Parcel constructor
     * replaces it with whatever value was written.
     */
    private int isActive = 1;
    private int isPaid;
    private String dueDate;
    private String receiptDate;
    private String receiptUrl;
    private String paymentMode;
    private String remarks;
    private int ezEMIActive;
    /**
     * Marked transient and not written to the parcel, so a copy made through CREATOR always starts
     * unselected (false).
     */
    private transient boolean isSelected;

    /**
     * Leaves every field at its default: ints are 0 except isActive, which is 1, and object fields
     * are null.
     */
    public FeeTransaction() {
    }

    /**
     * Must read in writeToParcel's exact order, ints first and then strings and boxed values. A
     * change in either method has to be mirrored in the other.
     */
    protected FeeTransaction(Parcel in) {
        id = in.readInt();
        userFeeId = in.readInt();
        transactionName = in.readString();
        // Only the student's name is carried. A non-null name rebuilds a UserBaseModel holding
        // just that name, while a null name leaves student null, even when the written student
        // existed but had no name.
        String studentName = in.readString();
        if (studentName != null) {
            student = new UserBaseModel();
            student.setName(studentName);
        }
        // readValue, paired with writeValue, keeps null amounts and tax values null instead of
        // turning them into 0.
        discountedAmount = (Double) in.readValue(Double.class.getClassLoader());
        taxType = (Integer) in.readValue(Integer.class.getClassLoader());
        taxValue = (Double) in.readValue(Double.class.getClassLoader());
        instalmentNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        isActive = in.readInt();
        isPaid = in.readInt();
        dueDate = in.readString();
        receiptDate = in.readString();
        receiptUrl = in.readString();
        paymentMode = in.readString();
        remarks = in.readString();
        ezEMIActive = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userFeeId);
        dest.writeString(transactionName);
        // Writes the name alone, so every other UserBaseModel field is dropped and is absent after
        // reading back.
        dest.writeString(student == null ? null : student.getName());
        // writeValue records the type along with the value, so these boxed fields may be null. The
        // reads must use the same order and the matching classes.
        dest.writeValue(discountedAmount);
        dest.writeValue(taxType);
        dest.writeValue(taxValue);
        dest.writeValue(instalmentNumber);
        dest.writeInt(isActive);
        dest.writeInt(isPaid);
        dest.writeString(dueDate);
        dest.writeString(receiptDate);
        dest.writeString(receiptUrl);
        dest.writeString(paymentMode);
        dest.writeString(remarks);
        dest.writeInt(ezEMIActive);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field. It rebuilds instances through the Parcel
     * constructor and allocates arrays of the requested size.
     */
    public static final Creator<FeeTransaction> CREATOR = new Creator<FeeTransaction>() {
        @Override
        public FeeTransaction createFromParcel(Parcel in) {
            return new FeeTransaction(in);
        }

        @Override
        public FeeTransaction[] newArray(int size) {
            return new FeeTransaction[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getUserFeeId() {
        return userFeeId;
    }

    public String getTransactionName() {
        return transactionName;
    }

    public UserBaseModel getStudent() {
        return student;
    }

    /**
     * May be null, for example when it was written as null before a round trip. Unboxing it
     * without a check throws.
     */
    public Double getDiscountedAmount() {
        return discountedAmount;
    }

    public Integer getTaxType() {
        return taxType;
    }

    public Double getTaxValue() {
        return taxValue;
    }

    public Integer getInstalmentNumber() {
        return instalmentNumber;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getEzEMIActive() {
        return ezEMIActive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The only setter in the class. The flag is not parcelled, so it lasts only as long as this
     * instance.
     */
    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }
}
