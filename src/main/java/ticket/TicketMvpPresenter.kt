/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package ticket

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface TicketMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
