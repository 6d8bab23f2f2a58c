/*
 * Carries a message and a status as nullable strings. Nothing here interprets, validates or
 * compares either value.
 */
package co.valmera.app.data.model.base;

public class BaseResponseModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
