/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package invoice

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface InvoiceMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
