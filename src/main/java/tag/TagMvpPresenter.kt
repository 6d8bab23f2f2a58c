/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package tag

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface TagMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
