/*
 * View type that adds no members beyond PaymentFlowView.
 */
package session

import app.injection.PaymentFlowView

interface SessionView : PaymentFlowView
