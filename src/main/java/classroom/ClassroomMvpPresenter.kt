/*
 * A presenter contract ClassroomPresenterImpl implements; it adds no calls to BasePresenter2.
 */
package classroom

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ClassroomMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
