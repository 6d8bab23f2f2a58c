/*
 * Holds one voucher: its code, titles, details, button text, how it opens and where it is
 * redeemed, plus expiry text and two expiry flags. Only the button text, code and expiry date have
 * setters. Every other field is read-only here and keeps its Java default (null, 0 or false)
 * unless something outside this class fills it.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyVoucher implements Serializable {
    private String buttonText;
    private String cardTitle;
    private String code;
    private String details;
    private String expiresIn;
    private String expiryDate;
    private int id;
    private String openWith;
    private String redemptionUrl;
    private String title;
    private boolean expired;
    private boolean expiring;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDetails() {
        return details;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public int getId() {
        return id;
    }

    public String getOpenWith() {
        return openWith;
    }

    public String getRedemptionUrl() {
        return redemptionUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isExpiring() {
        return expiring;
    }
}
