/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package grades

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface GradesMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
