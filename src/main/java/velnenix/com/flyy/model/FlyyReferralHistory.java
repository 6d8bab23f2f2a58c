/*
 * Referral history reply: a success flag, a message, totals per prize type as FlyyReferralData,
 * and a list of FlyyReferralHistoryData entries. Both lists are null until assigned.
 */
package velnenix.com.flyy.model;

import java.util.List;
import java.io.Serializable;

public class FlyyReferralHistory implements Serializable {
    private boolean success;
    private String message;
    private List<FlyyReferralData> referralData;
    private List<FlyyReferralHistoryData> histories;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FlyyReferralData> getReferralData() {
        return referralData;
    }

    public List<FlyyReferralHistoryData> getHistories() {
        return histories;
    }
}
