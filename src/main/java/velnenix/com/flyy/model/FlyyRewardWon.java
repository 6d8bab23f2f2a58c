/*
 * Describes a won reward for display: a title and message, a reference number, a button text with
 * its action and action type, and whether to show confetti. Every field is a String except the
 * confetti flag, which is false when unset.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyRewardWon implements Serializable {
    private String action;
    private String actionType;
    private String buttonText;
    private String message;
    private String refNum;
    private String title;
    private boolean showConfetti;

    public String getAction() {
        return action;
    }

    public String getActionType() {
        return actionType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getMessage() {
        return message;
    }

    public String getRefNum() {
        return refNum;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowConfetti() {
        return showConfetti;
    }
}
