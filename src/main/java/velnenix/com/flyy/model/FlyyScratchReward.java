/*
 * Scratch reply: a success flag, a message, and the related FlyyUserOffer, which is null when not
 * assigned.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyScratchReward implements Serializable {
    private FlyyUserOffer flyyUserOffer;
    private boolean success;
    private String message;

    public FlyyUserOffer getFlyyUserOffer() {
        return flyyUserOffer;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
