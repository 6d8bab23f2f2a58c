/*
 * One tournament leaderboard row: the player's name and mobile, score and rank as ints, and the
 * prize and its type as strings. Everything is set once, through the constructor.
 */
package velnenix.com.flyy.model.tournament;

import java.io.Serializable;

public class FlyyLeaderboard implements Serializable {
    private String mobile;
    private String name;
    private String prize;
    private String prizeType;
    private int rank;
    private int score;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPrize() {
        return prize;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }


    /**
     * The parameter order differs from the field order: name, mobile, score, rank, prize,
     * prizeType. A call that swaps two ints or two strings still compiles.
     */
    public FlyyLeaderboard(String name, String mobile, int score, int rank, String prize, String prizeType) {
        this.name = name;
        this.mobile = mobile;
        this.score = score;
        this.rank = rank;
        this.prize = prize;
        this.prizeType = prizeType;
    }
}
