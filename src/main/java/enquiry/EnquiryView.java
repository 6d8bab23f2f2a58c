/*
 * Screen callbacks through which the enquiry presenter hands back a loaded enquiry page or the
 * tutor list.
 */
package enquiry;

import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.model.enquiry.EnquiryListModel;

import app.injection.PaymentFlowView;

public interface EnquiryView extends PaymentFlowView {
    void showEnquiries(EnquiryListModel enquiryListModel);
    void showTutors(GetTutorsModel getTutorsModel);
}
