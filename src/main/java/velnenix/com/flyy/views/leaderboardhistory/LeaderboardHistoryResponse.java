package velnenix.com.flyy.views.leaderboardhistory;

import json.Exposed;
import json.JsonName;

/**
 * Ranking response body. Only the success flag is read from JSON, and the detail screen uses it to
 * control paging.
 */
public class LeaderboardHistoryResponse {

    @Exposed
    @JsonName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    // No entries are parsed into this model, so this is always null.
    public HistoryEntries getEntries() {
        return null;
    }

    public class HistoryEntries {
    }
}
