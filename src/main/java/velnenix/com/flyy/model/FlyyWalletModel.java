/*
 * Wraps a wallet reply: a success flag, a message, the active currency and a list of
 * FlyyWalletData entries.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;
import java.util.List;

public class FlyyWalletModel implements Serializable {
    private FlyyCurrency activeCurrency;
    private List<FlyyWalletData> flyyWalletData;

    public FlyyCurrency getActiveCurrency() {
        return activeCurrency;
    }

    /**
     * Returns the stored list itself, which is null when nothing set it.
     */
    public List<FlyyWalletData> getFlyyWalletData() {
        return flyyWalletData;
    }

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
