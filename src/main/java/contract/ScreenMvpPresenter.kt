/*
 * Marker presenter contract: BasePresenter2 over a PaymentFlowView, with nothing added.
 */
package contract

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ScreenMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
