/*
 * The batch code from the intent drives every call on this screen. Fetched details fill the title
 * and the link, and are handed back to the view model through setBatch. Removing the link triggers
 * a refetch, and a successful archive closes the screen. Saving posts the typed link through
 * StudyMaterialViewModel, and a successful result replaces the shown link with the pair's first
 * value. The student-list presenter stays attached from creation to destruction, and its view
 * callbacks do nothing.
 */
package co.valmera.app.ui.tutor.batchdetails

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.batch.BatchDetailsViewModel
import app.freeresources.StudyMaterialViewModel
import app.injection.ResultState
import app.ui.studentlist.StudentListView
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.databinding.ActivityBatchDetailsBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.homework.HomeworkActivity
import studentlist.StudentListMvpPresenter
import javax.inject.Inject

/**
 * A tutor's batch (`PARAM_BATCH_CODE`): its details ([BatchDetailsViewModel]: name, study material
 * link, which the tutor can remove, and archiving, after which the screen closes), the link set
 * through [StudyMaterialViewModel], its homework,
 * and the view of its students' presenter; the rest of the screen isn't part of this project.
 */
class BatchDetailsActivity : BaseActivity(), StudentListView {

    @Inject
    lateinit var presenter: StudentListMvpPresenter<StudentListView>

    lateinit var viewModel: BatchDetailsViewModel
    lateinit var binding: ActivityBatchDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val code = intent.getStringExtra("PARAM_BATCH_CODE")
        // The title shows the code until the batch details load.
        title = code
        binding = ActivityBatchDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[BatchDetailsViewModel::class.java]
        viewModel.observeBatchDetails().observe(this) { result ->
            val batch = result.data
            if (result.status == ResultState.SUCCESS && batch != null) {
                viewModel.setBatch(batch)
                title = batch.name
                binding.tvStudyMaterial.text = batch.batchStudyMaterialUrl
            }
        }
        // After the link is removed, the details are fetched again, so the shown link comes back
        // from the server.
        viewModel.observeDeleteStudyMaterial().observe(this) { if (it.status == ResultState.SUCCESS) viewModel.fetchBatchDetails(code) }
        viewModel.observeArchiveStatus().observe(this) { if (it.status == ResultState.SUCCESS) finish() }
        binding.btnRemoveStudyMaterial.setOnClickListener { viewModel.deleteStudyMaterial(code) }
        // Archives with the arguments 1 and 0; on success, the archive observer above finishes the
        // activity.
        binding.btnArchive.setOnClickListener { viewModel.archiveBatch(code, 1, 0) }
        val studyMaterial = ViewModelProvider(this, viewModelFactory)[StudyMaterialViewModel::class.java]
        studyMaterial.getStudyMaterialUrlResult().observe(this) { if (it.status == ResultState.SUCCESS) binding.tvStudyMaterial.text = it.data?.first }
        binding.btnSaveStudyMaterial.setOnClickListener {
            // The third argument is true when a link is already shown and false when the text view
            // is empty.
            studyMaterial.postStudyMaterialUrl(code, binding.etStudyMaterial.text.toString(), binding.tvStudyMaterial.text.isNotEmpty())
        }
        binding.btnHomework.setOnClickListener {
            startActivity(Intent(this, HomeworkActivity::class.java).putExtra("PARAM_BATCH_CODE", code))
        }
        // Attached after every observer is set up, and detached in onDestroy.
        presenter.attachView(this)
        // Fetched last, once every observer above is registered, so the first result is not
        // missed.
        viewModel.fetchBatchDetails(code)
    }

    override fun showStudentList(studentList: StudentListModel.StudentList) {}

    override fun setPagingState(hasError: Boolean, hasMore: Boolean) {}

    /**
     * Always reports 1 to the presenter.
     */
    override fun isActive(): Int? = 1

    /**
     * Routes the presenter's hideProgress5 to the base hideProgress.
     */
    override fun hideProgress5() = hideProgress()

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
