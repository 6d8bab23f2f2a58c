/*
 * A previous raffle's winners: its id and title, with the ranked rows held as
 * FlyyRaffleLeaderboard entries.
 */
package velnenix.com.flyy.model.raffle;

import java.util.List;
import java.io.Serializable;

public class FlyyRafflePreviousWinners implements Serializable {
    private int id;
    private String title;
    private List<FlyyRaffleLeaderboard> leaderboardList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<FlyyRaffleLeaderboard> getLeaderboardList() {
        return leaderboardList;
    }
}
