package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyOfferEvent implements Serializable {
    private int eventId;
    private String eventName;
    private int minRewardReferrer;
    private int maxRewardReferrer;
    private int minRewardReferee;
    private int maxRewardReferee;
    private boolean rewardReferee;
    private int rewardValue;
    private boolean completed;

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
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

    public boolean getRewardReferee() {
        return rewardReferee;
    }

    public int getRewardValue() {
        return rewardValue;
    }

    public boolean isCompleted() {
        return completed;
    }
}
