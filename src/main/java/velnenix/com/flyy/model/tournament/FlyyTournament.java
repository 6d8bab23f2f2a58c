package velnenix.com.flyy.model.tournament;

import java.io.Serializable;

public class FlyyTournament implements Serializable {
}
