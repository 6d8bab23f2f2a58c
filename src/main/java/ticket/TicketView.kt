/*
 * View type that extends PaymentFlowView and adds nothing; TicketPresenterImpl is bound to it.
 */
package ticket

import app.injection.PaymentFlowView

interface TicketView : PaymentFlowView
