/*
 * Gift card listing: a success flag and a list of FlyyGiftCardData, null until assigned.
 */
package velnenix.com.flyy.model;

import java.util.List;
import java.io.Serializable;

public class FlyyGiftCard implements Serializable {
    private boolean success;
    private List<FlyyGiftCardData> giftCards;

    public boolean isSuccess() {
        return success;
    }

    public List<FlyyGiftCardData> getGiftCards() {
        return giftCards;
    }
}
