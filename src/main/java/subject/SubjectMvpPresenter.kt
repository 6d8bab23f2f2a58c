/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package subject

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SubjectMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
