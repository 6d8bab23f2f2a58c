/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package slots

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SlotsMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
