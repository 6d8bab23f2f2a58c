/*
 * Nests user data two levels deep. getData() gives a UserDetailsData, whose getResponseData()
 * gives the AllUserData; either level can be null, so check both before use.
 */
package co.valmera.app.data.model.login_signup_otp;

public class UserDetailsAPIResponse {

    private UserDetailsData data;

    public UserDetailsData getData() {
        return data;
    }

    public void setData(UserDetailsData data) {
        this.data = data;
    }

    public static class UserDetailsData {

        private AllUserData responseData;

        public AllUserData getResponseData() {
            return responseData;
        }

        public void setResponseData(AllUserData responseData) {
            this.responseData = responseData;
        }
    }
}
