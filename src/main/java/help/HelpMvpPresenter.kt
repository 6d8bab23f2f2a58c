/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package help

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface HelpMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
