/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package polls

import app.injection.PaymentFlowView

interface PollsView : PaymentFlowView
