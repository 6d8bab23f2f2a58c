/*
 * The outcome of a gift stamp call: a message, a share link string and a success flag.
 */
package velnenix.com.flyy.model.scratch;

import java.io.Serializable;

public class GiftStampResponseData implements Serializable {
    private String message;
    private String shareLink;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public String getShareLink() {
        return shareLink;
    }

    public boolean isSuccess() {
        return success;
    }
}
