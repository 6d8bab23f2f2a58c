/*
 * One stamp rule: the action, button text, how-to and what-to texts, and a logo. It also has two
 * int counts, the stamps earned today and the maximum count, and both are 0 unless set. Everything
 * is read-only here.
 */
package velnenix.com.flyy.model.scratch;

import java.io.Serializable;

public class StampRulesObject implements Serializable {
    private String action;
    private String buttonText;
    private int earnedToday;
    private String howTo;
    private String logo;
    private int maxCount;
    private String whatTo;

    public String getAction() {
        return action;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getEarnedToday() {
        return earnedToday;
    }

    public String getHowTo() {
        return howTo;
    }

    public String getLogo() {
        return logo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getWhatTo() {
        return whatTo;
    }
}
