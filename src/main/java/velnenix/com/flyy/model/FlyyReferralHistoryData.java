/*
 * One referral history entry: a user id and name, an offer id, the total amount won with its
 * currency label and icon, a remind flag, and the offer's events as FlyyOfferEvent rows.
 */
package velnenix.com.flyy.model;

import java.util.List;
import java.io.Serializable;

public class FlyyReferralHistoryData implements Serializable {
    private int userId;
    private int offerId;
    private String userName;
    private int totalAmountWon;
    private String currencyLabel;
    private String currencyIconUrl;
    private boolean remindUser;
    /**
     * Each FlyyOfferEvent row carries its own completed flag and reward value for this entry.
     */
    private List<FlyyOfferEvent> offerEvents;

    public int getUserId() {
        return userId;
    }

    public int getOfferId() {
        return offerId;
    }

    public String getUserName() {
        return userName;
    }

    public int getTotalAmountWon() {
        return totalAmountWon;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public boolean isRemindUser() {
        return remindUser;
    }

    public List<FlyyOfferEvent> getOfferEvents() {
        return offerEvents;
    }
}
