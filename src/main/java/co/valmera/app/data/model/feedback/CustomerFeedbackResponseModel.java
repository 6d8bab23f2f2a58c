/*
 * Wraps one CustomerFeedbackModel, null until read or set, so a reader must check it before asking
 * for its options.
 */
package co.valmera.app.data.model.feedback;

public class CustomerFeedbackResponseModel {

    private CustomerFeedbackModel customerFeedbackModel;

    public CustomerFeedbackModel getCustomerFeedbackModel() {
        return customerFeedbackModel;
    }

    public void setCustomerFeedbackModel(CustomerFeedbackModel customerFeedbackModel) {
        this.customerFeedbackModel = customerFeedbackModel;
    }
}
