/*
 * Exam screen contract with no members beyond those of PaymentFlowView.
 */
package exam

import app.injection.PaymentFlowView

interface ExamView : PaymentFlowView
