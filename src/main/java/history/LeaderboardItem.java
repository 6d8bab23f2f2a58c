/*
 * Serializable record of one past entry (id, title, end time, rank and score), exposed only
 * through getters with no setters or filling constructor.
 */
package history;

import java.io.Serializable;

/** One past bonanza of the user's leaderboard history. */
public class LeaderboardItem implements Serializable {
    private int id;
    private String title;
    /**
     * The end time is kept as text; the history adapter formats it for display.
     */
    private String endsAt;
    private int yourRank;
    private int yourScore;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public int getYourRank() {
        return yourRank;
    }

    public int getYourScore() {
        return yourScore;
    }
}
