/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package result

import app.injection.PaymentFlowView

interface ResultView : PaymentFlowView
