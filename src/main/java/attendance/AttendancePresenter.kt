/*
 * Fetches attendance for a batch, optionally for one student, and shows either the attendance or
 * an empty state once the result reaches the ui scheduler. On failure it saves the batch and
 * student ids in a Bundle under a tag, so onRetry can rebuild the same call.
 */
package attendance

import android.os.Bundle
import app.ui.attendance.AttendanceView
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Loads a student's attendance in a batch (`GET v2/attendance/tab/student/{batchId}`) for the attendance screen. */
class AttendancePresenter<V : AttendanceView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AttendanceMvpPresenter<V> {

    override fun fetchAttendance(batchId: Int, studentId: Int?) {
        view.setLoading(true)
        compositeDisposable.add(dataManager.getStudentAttendance(dataManager.getAccessToken(), batchId, studentId, null, null, 100, 0)!!
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                if (!isViewAttached) return@subscribe
                view.hideLoading()
                val attendance = model?.data
                // A null response, null data, or a null or empty list all lead to showEmptyState,
                // so the !! only runs when data is present. onDataLoaded follows in either case.
                if (attendance?.attendance.isNullOrEmpty()) view.showEmptyState() else view.showAttendance(attendance!!)
                view.onDataLoaded()
            }, { error ->
                if (!isViewAttached) return@subscribe
                view.hideLoading()
                // The student id is stored only when present. onRetry checks containsKey because
                // getInt on a missing key returns 0, which would turn a null student into student
                // 0.
                val bundle = Bundle().apply { putInt("PARAM_BATCH_ID", batchId); studentId?.let { putInt("PARAM_STUDENT_ID", it) } }
                handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), bundle, "API_STUDENT_ATTENDANCE")
            }))
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == "API_STUDENT_ATTENDANCE" && bundle != null)
            fetchAttendance(bundle.getInt("PARAM_BATCH_ID"), if (bundle.containsKey("PARAM_STUDENT_ID")) bundle.getInt("PARAM_STUDENT_ID") else null)
    }
}
