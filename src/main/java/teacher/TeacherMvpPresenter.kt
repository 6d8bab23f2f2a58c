/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package teacher

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface TeacherMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
