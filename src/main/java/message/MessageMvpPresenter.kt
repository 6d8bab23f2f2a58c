/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package message

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface MessageMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
