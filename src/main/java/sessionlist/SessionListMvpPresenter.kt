/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package sessionlist

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SessionListMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
