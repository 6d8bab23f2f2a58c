/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package session

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SessionMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
