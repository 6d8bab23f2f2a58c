package velnenix.com.flyy.model.raffle;

import java.io.Serializable;

public class FlyyRaffleLeaderBoardData implements Serializable {
}
