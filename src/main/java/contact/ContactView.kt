/*
 * Declares no members; any PaymentFlowView implementation also satisfies this view type.
 */
package contact

import app.injection.PaymentFlowView

interface ContactView : PaymentFlowView
