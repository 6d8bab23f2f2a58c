/*
 * Exam schedule presenter contract, adding no members to BasePresenter2.
 */
package examschedule

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ExamScheduleMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
