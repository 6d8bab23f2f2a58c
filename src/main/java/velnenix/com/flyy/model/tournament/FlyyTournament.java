/*
 * A tournament list reply: a success flag, a message and FlyyTournamentData entries. The list
 * getter returns the field itself, which is null when unset.
 */
package velnenix.com.flyy.model.tournament;

import java.util.List;
import java.io.Serializable;

public class FlyyTournament implements Serializable {
    private boolean success;
    private String message;
    private List<FlyyTournamentData> tournaments;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FlyyTournamentData> getTournaments() {
        return tournaments;
    }
}
