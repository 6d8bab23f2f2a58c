/*
 * Presenter contract that adds a homework fetch by batch code to BasePresenter2.
 */
package homework

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface HomeworkMvpPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun fetchHomeworks(batchCode: String?)
}
