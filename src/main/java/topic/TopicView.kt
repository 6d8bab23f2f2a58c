/*
 * View type that extends PaymentFlowView and adds nothing; TopicPresenterImpl is bound to it.
 */
package topic

import app.injection.PaymentFlowView

interface TopicView : PaymentFlowView
