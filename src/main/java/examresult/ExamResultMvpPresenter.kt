/*
 * Exam result presenter contract, inheriting BasePresenter2 and declaring nothing else.
 */
package examresult

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ExamResultMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
