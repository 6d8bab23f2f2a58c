/*
 * Declares nothing itself; it inherits BasePresenter2's contract for a PaymentFlowView type V.
 */
package review

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ReviewMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
