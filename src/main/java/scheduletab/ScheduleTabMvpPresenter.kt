/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package scheduletab

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ScheduleTabMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
