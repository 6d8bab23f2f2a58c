/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package payment

import app.injection.PaymentFlowView

interface PaymentView : PaymentFlowView
