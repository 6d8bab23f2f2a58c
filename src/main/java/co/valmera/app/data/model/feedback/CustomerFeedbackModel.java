/*
 * Holds feedback options as a list of untyped Objects, so each reader must cast or inspect every
 * element itself.
 */
package co.valmera.app.data.model.feedback;

import java.util.ArrayList;

public class CustomerFeedbackModel {

    private ArrayList<Object> options;

    public ArrayList<Object> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Object> options) {
        this.options = options;
    }
}
