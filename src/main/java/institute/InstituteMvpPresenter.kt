/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package institute

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface InstituteMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
