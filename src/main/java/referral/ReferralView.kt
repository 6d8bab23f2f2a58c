/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package referral

import app.injection.PaymentFlowView

interface ReferralView : PaymentFlowView
