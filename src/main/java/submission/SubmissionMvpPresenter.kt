/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package submission

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SubmissionMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
