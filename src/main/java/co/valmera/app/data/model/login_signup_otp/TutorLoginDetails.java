/*
 * A UserLoginDetails subtype for a tutor, holding an id plus a premium type, expiry and status.
 * All four fields are boxed and start null, so null means the value was never set.
 */
package co.valmera.app.data.model.login_signup_otp;

public class TutorLoginDetails extends UserLoginDetails {

    private Integer tutorId;
    private String premiumType;
    /**
     * This is Long rather than long, so a missing expiry is null, not zero. Unboxing it without a
     * check throws a NullPointerException.
     */
    private Long premiumExpiry;
    private Integer premiumStatus;

    public Integer getTutorId() {
        return tutorId;
    }

    public void setTutorId(Integer tutorId) {
        this.tutorId = tutorId;
    }

    public String getPremiumType() {
        return premiumType;
    }

    public void setPremiumType(String premiumType) {
        this.premiumType = premiumType;
    }

    public Long getPremiumExpiry() {
        return premiumExpiry;
    }

    public void setPremiumExpiry(Long premiumExpiry) {
        this.premiumExpiry = premiumExpiry;
    }

    public Integer getPremiumStatus() {
        return premiumStatus;
    }

    public void setPremiumStatus(Integer premiumStatus) {
        this.premiumStatus = premiumStatus;
    }
}
