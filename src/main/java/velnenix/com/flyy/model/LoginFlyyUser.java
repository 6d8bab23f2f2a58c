/*
 * Carries a user login. The constructor fixes the external id, user name and referral code. The
 * message and success flag hold the outcome and stay null and false until a reply sets them.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class LoginFlyyUser implements Serializable {
    private String extUid;
    private String userName;
    private String referralCode;
    private String message;
    private boolean success;

    public LoginFlyyUser(String extUid, String userName, String referralCode) {
        this.extUid = extUid;
        this.userName = userName;
        this.referralCode = referralCode;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
