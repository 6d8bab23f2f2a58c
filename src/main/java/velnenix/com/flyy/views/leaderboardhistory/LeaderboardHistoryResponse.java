package velnenix.com.flyy.views.leaderboardhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ranking response body. Only the success flag is read from JSON, and the detail screen uses it to
 * control paging.
 */
public class LeaderboardHistoryResponse {

    @Expose
    @SerializedName("success")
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
