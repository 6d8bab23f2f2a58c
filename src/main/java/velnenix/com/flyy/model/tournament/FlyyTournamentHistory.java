/*
 * A past-tournaments reply: a success flag, a share template string, and FlyyTournamentData
 * entries of the same type as the live list.
 */
package velnenix.com.flyy.model.tournament;

import java.util.List;
import java.io.Serializable;

public class FlyyTournamentHistory implements Serializable {
    private boolean success;
    private String shareTemplate;
    private List<FlyyTournamentData> tournaments;

    public boolean isSuccess() {
        return success;
    }

    public String getShareTemplate() {
        return shareTemplate;
    }

    public List<FlyyTournamentData> getTournaments() {
        return tournaments;
    }
}
