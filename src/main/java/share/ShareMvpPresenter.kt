/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package share

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ShareMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
