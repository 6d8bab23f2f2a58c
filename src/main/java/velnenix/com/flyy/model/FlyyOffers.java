/*
 * Describes one offer as shown to the user: texts, images, start and end times, streak progress,
 * terms flags, currencies, milestones, events and prizes. Most fields are read-only; setters exist
 * only for buttonText, streak and checkedIn. The class is both Serializable and Parcelable. Its
 * parcel form is the whole object written by Gson as one JSON string and parsed back the same way.
 */
package velnenix.com.flyy.model;

import java.util.ArrayList;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class FlyyOffers implements Serializable, Parcelable {
    private String buttonText;
    private String clickSubAction;
    private String currencyIconUrl;
    private String currencyLabel;
    private String deeplink;
    private String description;
    /**
     * Start and end times are raw Strings; no parsing or time zone handling happens here.
     */
    private String endsAt;
    private List<FlyyOfferMilestones> flyyOfferMilestones;
    private int id;
    private String imageUrl;
    private String offerDetails;
    private String offerTerms;
    private String rewardOnEvery;
    private String startsAt;
    /**
     * streak and totalStreak are plain ints, so an unset count reads 0; only streak can be
     * changed, through setStreak.
     */
    private int streak;
    private String title;
    private int totalStreak;
    private boolean live;
    /**
     * live, tncAccepted, toShowTnc and checkedIn default to false when never assigned; only
     * checkedIn has a setter.
     */
    private boolean tncAccepted;
    private boolean toShowTnc;
    private boolean checkedIn;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getClickSubAction() {
        return clickSubAction;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDescription() {
        return description;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public List<FlyyOfferMilestones> getFlyyOfferMilestones() {
        return flyyOfferMilestones;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOfferDetails() {
        return offerDetails;
    }

    public String getOfferTerms() {
        return offerTerms;
    }

    public String getRewardOnEvery() {
        return rewardOnEvery;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalStreak() {
        return totalStreak;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isTncAccepted() {
        return tncAccepted;
    }

    public boolean isToShowTnc() {
        return toShowTnc;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    /**
     * Rebuilds an offer by reading one String and parsing it as JSON with a fresh Gson. It must
     * read exactly what writeToParcel wrote, in the same order, or the rest of the parcel is
     * misread.
     */
    public static final Creator<FlyyOffers> CREATOR = new Creator<FlyyOffers>() {
        @Override
        public FlyyOffers createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), FlyyOffers.class);
        }

        @Override
        public FlyyOffers[] newArray(int size) {
            return new FlyyOffers[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes as one JSON string, including the lists of milestones, currencies,
        // events and prizes. Parcel size and cost therefore grow with the object's size.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * eventId and detailsScreen are Integer and can be null, while offerDetailsScreen is an int
     * that reads 0 when unset.
     */
    private String offerTypeCode;
    private Integer eventId;
    private boolean showBanner;
    private String currentLevel;
    private String currentLevelIconUrl;
    /**
     * List of currency label and icon pairs, separate from the single currencyLabel and
     * currencyIconUrl strings above.
     */
    private ArrayList<FlyyCurrency> flyyCurrencies;
    private Integer detailsScreen;
    private String clickAction;
    private int offerDetailsScreen;
    private String toolbarItemColor;
    private boolean showHistory;

    public String getOfferTypeCode() {
        return offerTypeCode;
    }

    public Integer getEventId() {
        return eventId;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public String getCurrentLevelIconUrl() {
        return currentLevelIconUrl;
    }

    public ArrayList<FlyyCurrency> getFlyyCurrencies() {
        return flyyCurrencies;
    }

    public Integer getDetailsScreen() {
        return detailsScreen;
    }

    public String getClickAction() {
        return clickAction;
    }

    public int getOfferDetailsScreen() {
        return offerDetailsScreen;
    }

    public String getToolbarItemColor() {
        return toolbarItemColor;
    }

    public boolean isShowHistory() {
        return showHistory;
    }

    /**
     * FlyyOfferEvent rows and FlyyOfferPrizes tiers; both lists are null until filled.
     */
    private ArrayList<FlyyOfferEvent> offerEvents;
    private ArrayList<FlyyOfferPrizes> prizes;

    public ArrayList<FlyyOfferEvent> getOfferEvents() {
        return offerEvents;
    }

    public ArrayList<FlyyOfferPrizes> getPrizes() {
        return prizes;
    }
}
