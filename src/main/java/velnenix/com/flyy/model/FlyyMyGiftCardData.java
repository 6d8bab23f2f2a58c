/*
 * Record of a gift card the user holds. It carries a creation time, a reference number, a currency
 * code, an amount, tokens, a product name and image, and a recipient name and email.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyMyGiftCardData implements Serializable {
    private String createdAt;
    private String refNumber;
    private String gcCurrencyCode;
    /**
     * Amount and tokens are Strings, so any arithmetic needs them parsed first, and text that is
     * not numeric fails at that point.
     */
    private String amount;
    private String tokens;
    private String prName;
    private String prImage;
    private String name;
    private String email;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public String getGcCurrencyCode() {
        return gcCurrencyCode;
    }

    public String getAmount() {
        return amount;
    }

    public String getTokens() {
        return tokens;
    }

    public String getPrName() {
        return prName;
    }

    public String getPrImage() {
        return prImage;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
