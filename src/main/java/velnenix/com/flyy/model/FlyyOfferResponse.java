/*
 * Offers feed reply: a success flag, a message, the list of FlyyOffers, and a Popup that may be
 * null. The nested Popup bundles a type code, a title, text, an image URL, an action string and a
 * promo id.
 */
package velnenix.com.flyy.model;

import java.util.ArrayList;
import java.io.Serializable;

public class FlyyOfferResponse implements Serializable {
    private boolean success;
    private String message;
    /**
     * Declared as ArrayList rather than List; null until assigned.
     */
    private ArrayList<FlyyOffers> offers;
    private Popup popup;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FlyyOffers> getOffers() {
        return offers;
    }

    public Popup getPopup() {
        return popup;
    }

    /** A popup for the user that comes with the feed, with what FlyyHelper.showPopup shows. */
    public static class Popup implements Serializable {
        /**
         * type and promoId are primitive ints, so they read 0 when left unset.
         */
        private int type;
        private String title;
        private String text;
        private String imageUrl;
        private String action;
        private int promoId;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAction() {
            return action;
        }

        public int getPromoId() {
            return promoId;
        }
    }
}
