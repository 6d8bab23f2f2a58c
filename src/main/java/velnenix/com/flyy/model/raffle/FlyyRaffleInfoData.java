package velnenix.com.flyy.model.raffle;

import java.io.Serializable;

public class FlyyRaffleInfoData implements Serializable {
}
