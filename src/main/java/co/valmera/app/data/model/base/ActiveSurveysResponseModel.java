/*
 * Wraps one ActiveSurveyData as data, which stays null until something sets it.
 */
package co.valmera.app.data.model.base;

public class ActiveSurveysResponseModel {

    private ActiveSurveyData data;

    public ActiveSurveyData getData() {
        return data;
    }

    public void setData(ActiveSurveyData data) {
        this.data = data;
    }
}
