/*
 * Nests a response three levels deep. The top model extends BaseResponseModel and adds data; data
 * holds user, token and tokenExpiryTime; user holds only an email. Every level starts null, so a
 * reader must check data and user before reaching the email or the token.
 */
package co.valmera.app.data.model.editProfile;

import co.valmera.app.data.model.base.BaseResponseModel;

/** A verified e-mail change: the updated user and the session token to keep. */
public class VerifyOtpEmailResponseModel extends BaseResponseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private User user;
        private String token;
        /**
         * Kept as a raw string; this class neither parses nor checks the expiry.
         */
        private String tokenExpiryTime;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getTokenExpiryTime() {
            return tokenExpiryTime;
        }

        public void setTokenExpiryTime(String tokenExpiryTime) {
            this.tokenExpiryTime = tokenExpiryTime;
        }
    }

    public static class User {

        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
