/*
 * Exam presenter contract; adds nothing to BasePresenter2 beyond its view type.
 */
package exam

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ExamMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
