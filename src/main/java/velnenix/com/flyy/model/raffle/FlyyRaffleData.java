/*
 * A raffle reply: a success flag, whether to show an attribute column, and the raffle itself as
 * FlyyRaffleInfoData.
 */
package velnenix.com.flyy.model.raffle;

import java.io.Serializable;

public class FlyyRaffleData implements Serializable {
    private boolean success;
    private boolean showAttribute;
    private FlyyRaffleInfoData raffle;

    public boolean getSuccess() {
        return success;
    }

    public boolean isShowAttribute() {
        return showAttribute;
    }

    public FlyyRaffleInfoData getRaffle() {
        return raffle;
    }
}
