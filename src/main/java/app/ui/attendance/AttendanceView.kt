/*
 * Attendance screen callbacks beyond PaymentFlowView: show an attendance item or an empty state,
 * toggle loading, and report load and submit completion.
 */
package app.ui.attendance

import app.injection.PaymentFlowView
import co.valmera.app.data.model.attendance.AttendanceItemModel

interface AttendanceView : PaymentFlowView {

    fun showAttendance(attendance: AttendanceItemModel)

    fun showEmptyState()

    fun setLoading(loading: Boolean)

    fun onDataLoaded()

    fun onSubmitSuccess()

    fun hideLoading()
}
