/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package progressreport

import app.injection.PaymentFlowView

interface ProgressReportView : PaymentFlowView
