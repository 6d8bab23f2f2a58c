/*
 * View type that extends PaymentFlowView and adds nothing; TopicListPresenterImpl is bound to it.
 */
package topiclist

import app.injection.PaymentFlowView

interface TopicListView : PaymentFlowView
