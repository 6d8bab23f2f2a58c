/*
 * Wraps a single FlyyOffers with a success flag, as a reply for one offer.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyOfferDetail implements Serializable {
    private FlyyOffers offer;
    private boolean success;

    public FlyyOffers getOffer() {
        return offer;
    }

    public boolean isSuccess() {
        return success;
    }
}
