/*
 * Serves as both a gift card order request and its reply. The request half is name, email, SKU and
 * amount; the reply half is success, message and the tokens used, held in a nested GiftCardOrder.
 * Each constructor fills only its own half.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyGiftCardOrder implements Serializable {
    private boolean success;
    private String message;
    private String name;
    private String email;
    private String sku;
    private double amount;

    /**
     * Reply-side constructor; the request fields stay null and amount stays 0.
     */
    public FlyyGiftCardOrder(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    /**
     * Request-side constructor; success stays false, and message and giftCardOrder stay null.
     */
    public FlyyGiftCardOrder(String name, String email, String sku, double amount) {
        this.name = name;
        this.email = email;
        this.sku = sku;
        this.amount = amount;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSku() {
        return sku;
    }

    public double getAmount() {
        return amount;
    }

    private GiftCardOrder giftCardOrder;

    public GiftCardOrder getGiftCardOrder() {
        return giftCardOrder;
    }

    public static class GiftCardOrder implements Serializable {
        private int tokensUsed;

        public int getTokensUsed() {
            return tokensUsed;
        }
    }
}
