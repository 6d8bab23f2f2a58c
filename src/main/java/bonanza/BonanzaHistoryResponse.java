/*
 * Serializable result holding a success flag and leaderboard items. No setter or constructor
 * assigns them, so they are filled only by field-level means such as deserialization.
 */
package bonanza;

import history.LeaderboardItem;
import java.util.List;
import java.io.Serializable;

public class BonanzaHistoryResponse implements Serializable {
    private boolean success;
    private List<LeaderboardItem> items;

    public boolean isSuccess() {
        return success;
    }

    public List<LeaderboardItem> getItems() {
        return items;
    }
}
