package co.valmera.app.ui.tutor.createclass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.valmera.app.R

/** Edits one class of a batch: its times, faculty and subject, or a one-time class's name and date. */
class UpdateClassActivity : CreateClassActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.edit_class)
        className.setText(intent.getStringExtra(PARAM_CLASS_NAME))
        classDate.setText(intent.getStringExtra(PARAM_CLASS_DATE))
        oneTime.isChecked = intent.getIntExtra(PARAM_IS_ONE_TIME_CLASS, 0) == 1
        oneTime.isEnabled = false
    }

    override fun submit() {
        presenter.setStartTime(startTime.text.toString())
        presenter.setEndTime(endTime.text.toString())
        if (!presenter.hasValidChanges()) {
            message.setText(R.string.invalid_class_time)
            return
        }
        presenter.updateClass(intent.getIntExtra(PARAM_CLASS_ID, -1), batchId, className.text.toString(), classDate.text.toString(), if (oneTime.isChecked) 1 else 0)
    }

    companion object {
        const val PARAM_CLASS_ID = "PARAM_CLASS_ID"
        const val PARAM_CLASS_NAME = "PARAM_CLASS_NAME"
        const val PARAM_CLASS_DATE = "PARAM_CLASS_DATE"
        const val PARAM_IS_ONE_TIME_CLASS = "PARAM_IS_ONE_TIME_CLASS"

        @JvmStatic
        fun newIntent(context: Context, batchId: Int, classId: Int, className: String?, classDate: String?, isOneTimeClass: Int): Intent =
            Intent(context, UpdateClassActivity::class.java).putExtra(PARAM_BATCH_ID, batchId).putExtra(PARAM_CLASS_ID, classId)
                .putExtra(PARAM_CLASS_NAME, className).putExtra(PARAM_CLASS_DATE, classDate).putExtra(PARAM_IS_ONE_TIME_CLASS, isOneTimeClass)
    }
}
