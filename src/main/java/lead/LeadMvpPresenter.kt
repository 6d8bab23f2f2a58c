/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package lead

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface LeadMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
