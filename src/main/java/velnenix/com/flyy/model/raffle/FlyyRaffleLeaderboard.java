package velnenix.com.flyy.model.raffle;

import java.io.Serializable;

public class FlyyRaffleLeaderboard implements Serializable {
}
