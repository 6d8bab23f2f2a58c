/*
 * Callbacks a payments presenter drives: loading turned on or off, an empty state, and loaded data
 * that may be null.
 */
package sb

import app.injection.PaymentFlowView
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel

/** The profile's payments tab. */
interface PaymentsView : PaymentFlowView {
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun onPaymentsLoaded(data: PaymentsResponseModel.Data.ResponseData?)
    fun setLoading(loading: Boolean)
}
