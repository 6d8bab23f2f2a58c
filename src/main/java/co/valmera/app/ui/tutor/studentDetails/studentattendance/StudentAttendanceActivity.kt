/*
 * Shows one student's attendance in a batch through an MVP presenter. onCreate attaches the view
 * and calls load, which reads the batch id and the student from the intent. The presenter answers
 * with showAttendance or showEmptyState, and onSubmitSuccess repeats the same query.
 */
package co.valmera.app.ui.tutor.studentDetails.studentattendance

import android.os.Bundle
import app.ui.attendance.AttendanceView
import attendance.AttendanceMvpPresenter
import co.valmera.app.R
import co.valmera.app.data.model.attendance.AttendanceItemModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.databinding.ActivityStudentAttendanceBinding
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/** A student's attendance in a batch (`PARAM_BATCH_CODE`, `PARAM_BATCH_ID`, `PARAM_BATCH_CREATED_DATE`, `PARAM_STUDENT`): classes attended and each class. */
class StudentAttendanceActivity : BaseActivity(), AttendanceView {

    @Inject
    lateinit var presenter: AttendanceMvpPresenter<AttendanceView>
    lateinit var binding: ActivityStudentAttendanceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityStudentAttendanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.view_attendance_history)
        presenter.attachView(this)
        load()
    }

    /**
     * A missing batch id is sent as -1. A missing student extra, or one of the wrong type, sends a
     * null student id.
     */
    private fun load() = presenter.fetchAttendance(intent.getIntExtra("PARAM_BATCH_ID", -1), (intent.getSerializableExtra("PARAM_STUDENT") as? StudentBaseModel)?.studentId)

    override fun showAttendance(attendance: AttendanceItemModel) {
        // Missing counts are passed to the summary string as 0.
        binding.tvSummary.text = getString(R.string.attendance_summary, attendance.classesAttended ?: 0, attendance.totalClasses ?: 0)
        // One line per class: present equal to 1 picks the present string, and any other value the
        // absent one.
        binding.tvClasses.text = attendance.attendance.orEmpty().joinToString("\n") { getString(if (it.present == 1) R.string.present_on else R.string.absent_on, it.date) }
    }

    override fun showEmptyState() {
        binding.tvSummary.setText(R.string.no_attendance_yet)
        // Clears the class list so no text from an earlier result stays on screen.
        binding.tvClasses.text = ""
    }

    /**
     * Both loading callbacks use BaseActivity's progress indicator.
     */
    override fun setLoading(loading: Boolean) = if (loading) showProgress() else hideProgress()

    override fun hideLoading() = hideProgress()

    override fun onDataLoaded() {}

    override fun onSubmitSuccess() = load()

    override fun onDestroy() {
        // Detaching before super drops the presenter's reference to this activity.
        presenter.detachView()
        super.onDestroy()
    }
}
