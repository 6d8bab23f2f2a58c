/*
 * Contract for a payment-flow view that is also told which counselling item was selected.
 */
package app.counselling

import app.injection.PaymentFlowView
import co.valmera.app.data.model.counselling.CounsellingModel

interface CounsellingListener : PaymentFlowView {
    fun onCounsellingSelected(data: CounsellingModel)
}
