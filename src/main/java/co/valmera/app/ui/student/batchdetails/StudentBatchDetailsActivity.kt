/*
 * Uses one text view as the whole screen and loads the batch named by the intent's code. While
 * loading, the observer shows progress. On success with data, it puts the name in the title and
 * the URL in the text view. A tap opens whatever text the view holds at that moment.
 */
package co.valmera.app.ui.student.batchdetails

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.batch.BatchDetailsViewModel
import app.injection.ResultState
import app.support.Utilities
import co.valmera.app.ui.base.BaseActivity

/**
 * A student's batch (`PARAM_BATCH_CODE`), or the viewed child's for a parent ([BatchDetailsViewModel]):
 * its name and the study-material link its tutor set, opened when tapped.
 */
class StudentBatchDetailsActivity : BaseActivity() {

    lateinit var viewModel: BatchDetailsViewModel
    lateinit var tvStudyMaterial: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        tvStudyMaterial = TextView(this)
        tvStudyMaterial.setOnClickListener { Utilities.openUrl(this, tvStudyMaterial.text.toString()) }
        setContentView(tvStudyMaterial)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[BatchDetailsViewModel::class.java]
        viewModel.observeStudentBatchDetails().observe(this) { result ->
            if (result.status == ResultState.LOADING) showProgress() else hideProgress()
            val batch = result.data
            // A failure, or success without data, leaves the title and link as they were.
            if (result.status == ResultState.SUCCESS && batch != null) {
                title = batch.name
                tvStudyMaterial.text = batch.batchStudyMaterialUrl
            }
        }
        // The fetch comes after the observer is registered, so its result is delivered; a missing
        // extra passes null.
        viewModel.fetchStudentBatchDetails(intent.getStringExtra("PARAM_BATCH_CODE"))
    }
}
