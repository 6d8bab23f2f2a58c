/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package reportcard

import app.injection.PaymentFlowView

interface ReportCardView : PaymentFlowView
