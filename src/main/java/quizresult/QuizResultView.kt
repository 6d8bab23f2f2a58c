/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package quizresult

import app.injection.PaymentFlowView

interface QuizResultView : PaymentFlowView
