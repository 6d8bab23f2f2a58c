/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package lesson

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface LessonMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
