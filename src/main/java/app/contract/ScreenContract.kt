/*
 * Adds progress hiding, retry, name selection and source lookup to PaymentFlowView.
 */
package app.contract

import app.injection.PaymentFlowView
import co.valmera.app.data.model.base.NameId

interface ScreenContract : PaymentFlowView {
    fun hideProgress4()
    fun onRetry5()
    fun setSelectedName(nameId: NameId?)
    fun getSource(): String?
}
