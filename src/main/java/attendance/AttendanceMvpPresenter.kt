/*
 * Presenter contract for fetching a batch's attendance, optionally for one student.
 */
package attendance

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface AttendanceMvpPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun fetchAttendance(batchId: Int, studentId: Int?)
}
