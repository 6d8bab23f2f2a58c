/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package review

import app.injection.PaymentFlowView

interface ReviewView : PaymentFlowView
