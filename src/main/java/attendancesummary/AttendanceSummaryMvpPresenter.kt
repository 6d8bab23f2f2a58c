/*
 * Presenter contract for attendance summaries, adding nothing to BasePresenter2.
 */
package attendancesummary

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface AttendanceSummaryMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
