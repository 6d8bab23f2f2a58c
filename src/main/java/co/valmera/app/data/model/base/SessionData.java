/*
 * Holds one token string, which stays null until setToken is called.
 */
package co.valmera.app.data.model.base;

public class SessionData {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
