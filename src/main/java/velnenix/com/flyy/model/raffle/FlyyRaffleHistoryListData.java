package velnenix.com.flyy.model.raffle;

import java.io.Serializable;

public class FlyyRaffleHistoryListData implements Serializable {
}
