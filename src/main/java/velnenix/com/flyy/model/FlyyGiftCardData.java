/*
 * Describes one gift card on offer: its name, SKU, value, currency code and required amount, an
 * image, and two display flags.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyGiftCardData implements Serializable {
    private String currencyCode;
    /**
     * Primitive int, so an unset requirement reads as 0.
     */
    private int currencyReq;
    /**
     * Boxed Integer, so unlike currencyReq it can be null when no id is set.
     */
    private Integer giftCardId;
    private String name;
    private String sku;
    /**
     * Kept as a String; no number parsing happens here.
     */
    private String value;
    private boolean showContactNumber;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getCurrencyReq() {
        return currencyReq;
    }

    public Integer getGiftCardId() {
        return giftCardId;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowContactNumber() {
        return showContactNumber;
    }

    private String imageUrl;
    private boolean showRupeeValue;

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isShowRupeeValue() {
        return showRupeeValue;
    }
}
