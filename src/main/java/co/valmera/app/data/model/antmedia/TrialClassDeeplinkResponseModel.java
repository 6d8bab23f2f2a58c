/*
 * Wraps one TrialClassDeeplinkDataModel as its data field, which stays null until something sets
 * it.
 */
package co.valmera.app.data.model.antmedia;

public class TrialClassDeeplinkResponseModel {

    private TrialClassDeeplinkDataModel data;

    public TrialClassDeeplinkDataModel getData() {
        return data;
    }

    public void setData(TrialClassDeeplinkDataModel data) {
        this.data = data;
    }
}
