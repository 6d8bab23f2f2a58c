/*
 * Serves as both the request and the reply of a gift-card order. The constructor takes the buyer's
 * name and email with the offer and voucher ids. The message, success flag and nested UserOffer
 * describe the outcome, and nothing in this class sets them.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyVoucherGiftCardOrder implements Serializable {
    private String name;
    private String email;
    private String offerId;
    private String voucherId;
    private String message;
    private boolean success;
    private UserOffer user_offer;

    /**
     * Sets only the four request fields, so success stays false and user_offer stays null until a
     * reply fills them.
     */
    public FlyyVoucherGiftCardOrder(String name, String email, String offerId, String voucherId) {
        this.name = name;
        this.email = email;
        this.offerId = offerId;
        this.voucherId = voucherId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public UserOffer getUser_offer() {
        return user_offer;
    }

    public static class UserOffer implements Serializable {
        private String expiry_date;
        private String voucher_code;

        public String getVoucher_code() {
            return voucher_code;
        }

        public String getExpiry_date() {
            return expiry_date;
        }
    }
}
