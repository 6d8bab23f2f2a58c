/*
 * One referral total: a prize type string and an int total value, 0 if unset.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyReferralData implements Serializable {
    private String prizeType;
    private int totalValue;

    public String getPrizeType() {
        return prizeType;
    }

    public int getTotalValue() {
        return totalValue;
    }
}
