/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package leave

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface LeaveMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
