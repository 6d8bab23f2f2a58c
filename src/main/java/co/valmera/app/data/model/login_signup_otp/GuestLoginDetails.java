/*
 * A UserLoginDetails subtype that adds a guest id. Its only constructor requires that id, so the
 * class has no no-argument constructor.
 */
package co.valmera.app.data.model.login_signup_otp;

public class GuestLoginDetails extends UserLoginDetails {

    private Integer guestId;

    public GuestLoginDetails(Integer guestId) {
        this.guestId = guestId;
    }

    public Integer getGuestId() {
        return guestId;
    }

    public void setGuestId(Integer guestId) {
        this.guestId = guestId;
    }
}
