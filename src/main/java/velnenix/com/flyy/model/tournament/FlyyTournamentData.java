/*
 * One tournament: game ids and artwork, a live flag, start and end times kept as strings, and the
 * total prize and entry fee as ints with their type labels. It also holds the user's own rank,
 * score, prize, name and contact number, plus a list of FlyyLeaderboard rows. Everything is
 * read-only here.
 */
package velnenix.com.flyy.model.tournament;

import java.util.List;
import java.io.Serializable;

public class FlyyTournamentData implements Serializable {
    private int id;
    private int gameId;
    private String title;
    private String gameBanner;
    private String gameThumbUrl;
    private boolean live;
    private String startsAt;
    private String endsAt;
    /**
     * The total prize and the entry fee are bare ints. Their unit comes from the matching type
     * strings, prizeType and entryFeeType.
     */
    private int totalPrize;
    private String prizeType;
    private String prizeIconUrl;
    private int entryFee;
    private String entryFeeType;
    /**
     * The your* fields hold the current user's own result, separate from the leaderboardData rows.
     */
    private int yourRank;
    private int yourScore;
    private String yourPrize;
    private String yourPrizeType;
    private String yourName;
    private String yourContactNumber;
    /**
     * Leaderboard rows in list order; the list is null when unset.
     */
    private List<FlyyLeaderboard> leaderboardData;

    public int getId() {
        return id;
    }

    public int getGameId() {
        return gameId;
    }

    public String getTitle() {
        return title;
    }

    public String getGameBanner() {
        return gameBanner;
    }

    public String getGameThumbUrl() {
        return gameThumbUrl;
    }

    public boolean isLive() {
        return live;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public int getTotalPrize() {
        return totalPrize;
    }

    public String getPrizeType() {
        return prizeType;
    }

    public String getPrizeIconUrl() {
        return prizeIconUrl;
    }

    public int getEntryFee() {
        return entryFee;
    }

    public String getEntryFeeType() {
        return entryFeeType;
    }

    public int getYourRank() {
        return yourRank;
    }

    public int getYourScore() {
        return yourScore;
    }

    public String getYourPrize() {
        return yourPrize;
    }

    public String getYourPrizeType() {
        return yourPrizeType;
    }

    public String getYourName() {
        return yourName;
    }

    public String getYourContactNumber() {
        return yourContactNumber;
    }

    public List<FlyyLeaderboard> getLeaderboardData() {
        return leaderboardData;
    }
}
