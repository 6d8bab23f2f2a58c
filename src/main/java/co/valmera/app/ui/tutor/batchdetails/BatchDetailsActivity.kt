package co.valmera.app.ui.tutor.batchdetails

import android.content.Intent
import android.os.Bundle
import app.ui.studentlist.StudentListView
import co.valmera.app.data.model.studentlist.StudentListModel
import co.valmera.app.databinding.ActivityBatchDetailsBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.homework.HomeworkActivity
import studentlist.StudentListMvpPresenter
import javax.inject.Inject

/** A tutor's batch (`PARAM_BATCH_CODE`): the view of its students' presenter, and its homework; the rest of the screen isn't part of this project. */
class BatchDetailsActivity : BaseActivity(), StudentListView {

    @Inject
    lateinit var presenter: StudentListMvpPresenter<StudentListView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        title = intent.getStringExtra("PARAM_BATCH_CODE")
        val binding = ActivityBatchDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnHomework.setOnClickListener {
            startActivity(Intent(this, HomeworkActivity::class.java).putExtra("PARAM_BATCH_CODE", intent.getStringExtra("PARAM_BATCH_CODE")))
        }
        presenter.attachView(this)
    }

    override fun showStudentList(studentList: StudentListModel.StudentList) {}

    override fun setPagingState(hasError: Boolean, hasMore: Boolean) {}

    override fun isActive(): Int? = 1

    override fun hideProgress5() = hideProgress()

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
