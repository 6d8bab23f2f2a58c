/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package quiz

import app.injection.PaymentFlowView

interface QuizView : PaymentFlowView
