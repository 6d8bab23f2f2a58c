package velnenix.com.flyy.model;

import java.io.Serializable;
import java.util.List;

public class FlyyWalletModel implements Serializable {
    private FlyyCurrency activeCurrency;
    private List<FlyyWalletData> flyyWalletData;

    public FlyyCurrency getActiveCurrency() {
        return activeCurrency;
    }

    public List<FlyyWalletData> getFlyyWalletData() {
        return flyyWalletData;
    }
}
