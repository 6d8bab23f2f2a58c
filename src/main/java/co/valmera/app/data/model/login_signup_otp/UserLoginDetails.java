package co.valmera.app.data.model.login_signup_otp;

import app.support.CardTypes;

import co.valmera.app.data.model.base.UserBaseModel;

public class UserLoginDetails {

    private UserBaseModel user;

    public UserBaseModel getUser() {
        return user;
    }

    public void setUser(UserBaseModel user) {
        this.user = user;
    }

    /** The institute's notification setting as a YesNo value; NO when it has none. */
    public static int parseIsNotificationEnabled(OrganizationDetails organizationDetails) {
        Integer value = organizationDetails == null ? null : organizationDetails.getIsNotificationEnabled();
        return value == null ? CardTypes.YesNo.NO.getValue() : value;
    }

    /** The institute's voice-note setting as a YesNo value; NO when it has none. */
    public static int parseIsVoiceNotesEnabled(OrganizationDetails organizationDetails) {
        Integer value = organizationDetails == null ? null : organizationDetails.getIsVoiceNotesEnabled();
        return value == null ? CardTypes.YesNo.NO.getValue() : value;
    }
}
