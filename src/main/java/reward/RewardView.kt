/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package reward

import app.injection.PaymentFlowView

interface RewardView : PaymentFlowView
