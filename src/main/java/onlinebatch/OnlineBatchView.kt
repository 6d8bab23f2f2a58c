/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package onlinebatch

import app.injection.PaymentFlowView

interface OnlineBatchView : PaymentFlowView
