package co.valmera.app.data.model.common.deeplink;

public class DeeplinkModel {

    private String paramOne;

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }
}
