/*
 * View contract that adds no members to PaymentFlowView.
 */
package message

import app.injection.PaymentFlowView

interface MessageView : PaymentFlowView
