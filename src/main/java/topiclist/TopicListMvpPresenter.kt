/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package topiclist

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface TopicListMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
