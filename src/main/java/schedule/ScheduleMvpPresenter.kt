/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package schedule

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ScheduleMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
