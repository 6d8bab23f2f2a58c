package velnenix.com.flyy.model;

import java.io.Serializable;

/** An offer's event; as a row of the refer-and-earn list its name is the event's name. */
public class FlyyOfferEvent extends FlyyOfferEventsResponse implements Serializable {
    private int eventId;
    private boolean rewardReferee;
    private int rewardValue;
    private boolean completed;

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return getName();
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
