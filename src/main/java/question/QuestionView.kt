/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package question

import app.injection.PaymentFlowView

interface QuestionView : PaymentFlowView
