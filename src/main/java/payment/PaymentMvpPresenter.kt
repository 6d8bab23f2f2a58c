/*
 * Declares nothing itself; it inherits BasePresenter2's contract for a PaymentFlowView type V.
 */
package payment

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface PaymentMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
