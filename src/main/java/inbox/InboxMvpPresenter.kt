/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package inbox

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface InboxMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
