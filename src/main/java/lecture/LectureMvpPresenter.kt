/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package lecture

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface LectureMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
