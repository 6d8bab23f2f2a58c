/*
 * Reward ranges for an offer event: the event name plus int minimum and maximum rewards for
 * referrer and referee, each 0 when unset. FlyyOfferEvent extends it.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyOfferEventsResponse implements Serializable {
    /**
     * Gson reads this field from the JSON key name or from eventName, and writes it back as name.
     */
    @com.google.gson.annotations.SerializedName(value = "name", alternate = {"eventName"})
    private String name;
    private int minRewardReferrer;
    private int maxRewardReferrer;
    private int minRewardReferee;
    private int maxRewardReferee;

    public String getName() {
        return name;
    }

    public int getMinRewardReferrer() {
        return minRewardReferrer;
    }

    public int getMaxRewardReferrer() {
        return maxRewardReferrer;
    }

    public int getMinRewardReferee() {
        return minRewardReferee;
    }

    public int getMaxRewardReferee() {
        return maxRewardReferee;
    }
}
