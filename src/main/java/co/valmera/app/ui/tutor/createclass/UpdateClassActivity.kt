/*
 * Reuses the create-class form to edit an existing class, filling the fields from intent extras.
 * The faculty and subject named in the intent are selected once the presenter's lists arrive.
 * Submitting checks the times as creation does, then sends an update keyed by the class id instead
 * of adding a class. newIntent flattens a BatchClass into extras, using -1 or 0 where its fields
 * are null.
 */
package co.valmera.app.ui.tutor.createclass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel

/** Edits one class of a batch: its times, faculty and subject, or a one-time class's name and date. */
class UpdateClassActivity : CreateClassActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate builds the fields and starts both loads, so the extras are written into
        // the fields only afterwards. The title set here replaces the parent's.
        super.onCreate(savedInstanceState)
        title = getString(R.string.edit_class)
        className.setText(intent.getStringExtra(PARAM_CLASS_NAME))
        classDate.setText(intent.getStringExtra(PARAM_CLASS_DATE))
        startTime.setText(intent.getStringExtra(PARAM_START_TIME))
        endTime.setText(intent.getStringExtra(PARAM_END_TIME))
        oneTime.isChecked = intent.getIntExtra(PARAM_IS_ONE_TIME_CLASS, 0) == 1
        // The box is locked to the stored type, and submit sends its checked state as 1 or 0.
        oneTime.isEnabled = false
    }

    /** The class's own faculty and subject are the ones picked when the lists arrive. */
    override fun onFacultiesLoaded() {
        // The match sets the presenter's selection before super reads it back to position the
        // spinner. An id of -1, or no match, leaves the selection unchanged.
        presenter.getFaculties().firstOrNull { it.id == intent.getIntExtra(PARAM_FACULTY_ID, -1) }?.let { presenter.setSelectedFaculty(it) }
        super.onFacultiesLoaded()
    }

    override fun onSubjectsLoaded() {
        presenter.getSubjects().firstOrNull { it.id == intent.getIntExtra(PARAM_SUBJECT_ID, -1) }?.let { presenter.setSelectedSubject(it) }
        super.onSubjectsLoaded()
    }

    override fun submit() {
        presenter.setStartTime(startTime.text.toString())
        presenter.setEndTime(endTime.text.toString())
        if (!presenter.hasValidChanges()) {
            message.setText(R.string.invalid_class_time)
            return
        }
        // Only the id, name, date and one-time flag go to updateClass. The day field is not sent,
        // and the times reach the presenter through the setters above.
        presenter.updateClass(intent.getIntExtra(PARAM_CLASS_ID, -1), batchId, className.text.toString(), classDate.text.toString(), if (oneTime.isChecked) 1 else 0)
    }

    companion object {
        const val PARAM_CLASS_ID = "PARAM_CLASS_ID"
        const val PARAM_CLASS_NAME = "PARAM_CLASS_NAME"
        const val PARAM_CLASS_DATE = "PARAM_CLASS_DATE"
        const val PARAM_IS_ONE_TIME_CLASS = "PARAM_IS_ONE_TIME_CLASS"
        const val PARAM_START_TIME = "PARAM_START_TIME"
        const val PARAM_END_TIME = "PARAM_END_TIME"
        const val PARAM_FACULTY_ID = "PARAM_FACULTY_ID"
        const val PARAM_SUBJECT_ID = "PARAM_SUBJECT_ID"

        /** The form for [batchClass] of the batch, on [classDate] (the app's input date format). */
        @JvmStatic
        fun newIntent(context: Context, batchId: Int, batchClass: BatchTimingModel.BatchClass, classDate: String?): Intent =
            Intent(context, UpdateClassActivity::class.java).putExtra(PARAM_BATCH_ID, batchId).putExtra(PARAM_CLASS_ID, batchClass.classId ?: -1)
                .putExtra(PARAM_CLASS_NAME, batchClass.className).putExtra(PARAM_CLASS_DATE, classDate).putExtra(PARAM_IS_ONE_TIME_CLASS, batchClass.isOneTimeClass ?: 0)
                .putExtra(PARAM_START_TIME, batchClass.startTime).putExtra(PARAM_END_TIME, batchClass.endTime)
                .putExtra(PARAM_FACULTY_ID, batchClass.facultyId ?: -1).putExtra(PARAM_SUBJECT_ID, batchClass.subjectId ?: -1)
    }
}
