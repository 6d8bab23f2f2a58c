/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package slot

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SlotMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
