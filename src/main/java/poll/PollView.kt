/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package poll

import app.injection.PaymentFlowView

interface PollView : PaymentFlowView
