/*
 * Extends PaymentFlowView with one callback that receives a page of enquiry history entries.
 */
package app.enquiry

import app.injection.PaymentFlowView
import co.valmera.app.data.model.enquiry.EnquiryHistory
import java.util.ArrayList

interface EnquiryHistoryView : PaymentFlowView {
    fun showEnquiryHistory(enquiryHistory: ArrayList<EnquiryHistory>)
}
