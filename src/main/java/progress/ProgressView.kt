/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package progress

import app.injection.PaymentFlowView

interface ProgressView : PaymentFlowView
