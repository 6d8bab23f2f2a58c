/*
 * Presenter contract for batch lists, adding nothing to BasePresenter2.
 */
package batchlist

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface BatchListMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
