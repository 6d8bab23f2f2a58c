/*
 * Holds a user model and a FlyyKeys value. No method of this class assigns flyyKeys, which has a
 * getter only.
 */
package co.valmera.app.data.model.login_signup_otp;

import co.valmera.app.data.model.base.UserBaseModel;

public class AllUserData {

    private UserBaseModel user;

    public UserBaseModel getUser() {
        return user;
    }

    public void setUser(UserBaseModel user) {
        this.user = user;
    }

    private FlyyKeys flyyKeys;

    public FlyyKeys getFlyyKeys() {
        return flyyKeys;
    }
}
