/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package onlinebatch

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface OnlineBatchMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
