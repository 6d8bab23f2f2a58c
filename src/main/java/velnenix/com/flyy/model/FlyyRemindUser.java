/*
 * Reminder request and reply in one type. The constructor sets a reference id, a streak number and
 * a media type, while message and success are only read back and stay null and false until filled.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyRemindUser implements Serializable {
    private int refId;
    private int streakNo;
    private int mediaType;
    private String message;
    private boolean success;

    public FlyyRemindUser(int refId, int streakNo, int mediaType) {
        this.refId = refId;
        this.streakNo = streakNo;
        this.mediaType = mediaType;
    }

    public int getRefId() {
        return refId;
    }

    public int getStreakNo() {
        return streakNo;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
