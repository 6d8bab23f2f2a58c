/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package stats

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface StatsMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
