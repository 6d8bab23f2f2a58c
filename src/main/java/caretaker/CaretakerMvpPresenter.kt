/*
 * Adds two loads to BasePresenter2: every caretaker, or one by id.
 */
package caretaker

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CaretakerMvpPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun fetchCaretakers()

    fun fetchCaretakerDetails(caretakerId: Int)
}
