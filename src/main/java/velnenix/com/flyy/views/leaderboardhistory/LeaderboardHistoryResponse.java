package velnenix.com.flyy.views.leaderboardhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import velnenix.com.flyy.model.tournament.FlyyLeaderboard;

/**
 * Ranking response body. The success flag and the ranking rows are read from JSON, and the detail
 * screen uses the flag to control paging.
 */
public class LeaderboardHistoryResponse {

    @Expose
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    @Expose
    private List<FlyyLeaderboard> entries;

    // The ranking rows of the requested page.
    public List<FlyyLeaderboard> getEntries() {
        return entries;
    }

    public class HistoryEntries {
    }
}
