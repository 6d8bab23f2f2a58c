/*
 * Wraps one SessionData as data, which stays null until something sets it.
 */
package co.valmera.app.data.model.base;

public class SessionResponseModel {

    private SessionData data;

    public SessionData getData() {
        return data;
    }

    public void setData(SessionData data) {
        this.data = data;
    }
}
