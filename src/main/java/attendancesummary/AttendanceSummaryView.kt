/*
 * Screen contract for attendance summaries, adding nothing to PaymentFlowView.
 */
package attendancesummary

import app.injection.PaymentFlowView

interface AttendanceSummaryView : PaymentFlowView
