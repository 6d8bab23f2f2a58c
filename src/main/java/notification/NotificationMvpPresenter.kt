/*
 * Presenter contract over any PaymentFlowView that adds no members to BasePresenter2.
 */
package notification

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface NotificationMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
