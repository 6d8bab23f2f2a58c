/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package offer

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface OfferMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
