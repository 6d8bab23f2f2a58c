/*
 * Presenter contract adding nothing beyond BasePresenter2, for views that are PaymentFlowView.
 */
package search

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SearchMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
