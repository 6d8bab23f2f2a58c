/*
 * Carries an external user id and a referral code set by the constructor. The success flag has no
 * setter and stays false until filled by other means.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyySetUserId implements Serializable {
    private String extUid;
    private String referralCode;
    private boolean success;

    public FlyySetUserId(String extUid, String referralCode) {
        this.extUid = extUid;
        this.referralCode = referralCode;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public boolean isSuccess() {
        return success;
    }
}
