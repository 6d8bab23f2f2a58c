/*
 * Exam result screen contract; declares nothing beyond PaymentFlowView's members.
 */
package examresult

import app.injection.PaymentFlowView

interface ExamResultView : PaymentFlowView
