/*
 * A raffle leaderboard reply: a success flag, a message, whether to show an attribute and its
 * label, the ranked entries, and the current user's own entry.
 */
package velnenix.com.flyy.model.raffle;

import java.util.List;
import java.io.Serializable;

public class FlyyRaffleLeaderBoardData implements Serializable {
    private boolean success;
    private String message;
    private boolean showAttribute;
    private String attributeLabel;
    private List<FlyyRaffleLeaderboard> leaderboard;
    /**
     * Uses the same FlyyRaffleLeaderboard type as the list rows, so the user's standing reads
     * through the same getters.
     */
    private FlyyRaffleLeaderboard userData;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShowAttribute() {
        return showAttribute;
    }

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public List<FlyyRaffleLeaderboard> getLeaderboard() {
        return leaderboard;
    }

    public FlyyRaffleLeaderboard getUserData() {
        return userData;
    }
}
