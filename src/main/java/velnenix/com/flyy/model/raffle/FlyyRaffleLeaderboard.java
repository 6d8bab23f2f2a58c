/*
 * One leaderboard row: an integer rank and prize, the user name, and the attribute shown under the
 * leaderboard's label.
 */
package velnenix.com.flyy.model.raffle;

import java.io.Serializable;

public class FlyyRaffleLeaderboard implements Serializable {
    private int rank;
    private String userName;
    private String attribute;
    private int prize;

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public String getAttribute() {
        return attribute;
    }

    public int getPrize() {
        return prize;
    }
}
