/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package support

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SupportMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
