/*
 * Feedback screen contract with no members beyond those of PaymentFlowView.
 */
package feedback

import app.injection.PaymentFlowView

interface FeedbackView : PaymentFlowView
