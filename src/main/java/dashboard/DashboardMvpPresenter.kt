/*
 * Marker presenter contract over BasePresenter2; the view must implement PaymentFlowView.
 */
package dashboard

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface DashboardMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
