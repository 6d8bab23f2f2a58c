/*
 * Declares nothing; a view here needs only PaymentFlowView's members.
 */
package dashboard

import app.injection.PaymentFlowView

interface DashboardView : PaymentFlowView
