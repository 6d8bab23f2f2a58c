/*
 * Presenter interface declaring no members; its view must be a PaymentFlowView.
 */
package courselist

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CourseListMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
