/*
 * Presenter contract adding one overview load, keyed by a tutor id.
 */
package fees

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface FeesMvpPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun fetchOverview(caretakerTutorId: Int)
}
