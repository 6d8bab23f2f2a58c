/*
 * Adds no members; only a distinct subtype of PaymentFlowView to bind.
 */
package report

import app.injection.PaymentFlowView

interface ReportView : PaymentFlowView
