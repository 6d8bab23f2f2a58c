/*
 * One transaction row: an id, a message, a credit type, a reference, an earned flag, an int value,
 * a prize type, a creation time, and a nested FlyyMyGiftCardData that is null when not set.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyTransaction implements Serializable {
    private int id;
    private String message;
    private String creditType;
    private String reference;
    private boolean earned;
    private int value;
    private String prizeType;
    /**
     * createdAt is a raw String; no date parsing happens here.
     */
    private String createdAt;
    private FlyyMyGiftCardData giftCardData;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreditType() {
        return creditType;
    }

    public String getReference() {
        return reference;
    }

    public boolean isEarned() {
        return earned;
    }

    public int getValue() {
        return value;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public FlyyMyGiftCardData getGiftCardData() {
        return giftCardData;
    }
}
