/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package topic

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface TopicMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
