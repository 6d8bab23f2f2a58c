/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package interest

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface InterestMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
