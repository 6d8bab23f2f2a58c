/*
 * Check-in reply with a message, a success flag and an int streak, which stays 0 if never
 * assigned.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyCheckInDataGetResponse implements Serializable {
    private String message;
    private int streak;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public int getStreak() {
        return streak;
    }

    public boolean isSuccess() {
        return success;
    }
}
