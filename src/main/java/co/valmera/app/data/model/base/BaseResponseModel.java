package co.valmera.app.data.model.base;

public class BaseResponseModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
