/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package homeworksubmit

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface HomeworkSubmitMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
