/*
 * Exam schedule screen contract with nothing beyond PaymentFlowView's own members.
 */
package examschedule

import app.injection.PaymentFlowView

interface ExamScheduleView : PaymentFlowView
