/*
 * The outcome of a shared-gift call: a message and a success flag.
 */
package velnenix.com.flyy.model.scratch;

import java.io.Serializable;

public class GiftSharedDataResponse implements Serializable {
    private String message;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
