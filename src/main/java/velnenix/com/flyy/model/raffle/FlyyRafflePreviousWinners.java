package velnenix.com.flyy.model.raffle;

import java.io.Serializable;

public class FlyyRafflePreviousWinners implements Serializable {
}
