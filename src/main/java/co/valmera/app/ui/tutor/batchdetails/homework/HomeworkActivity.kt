/*
 * Sets up a vertical list backed by HomeworkAdapter, with status and counts hidden. It then
 * attaches the homework presenter and asks it for the batch's homeworks. The presenter answers
 * through showHomeworks, which rebuilds every row of the adapter. Taps on a homework arrive
 * through the listener but do nothing.
 */
package co.valmera.app.ui.tutor.batchdetails.homework

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.databinding.ActivityHomeworkBinding
import co.valmera.app.ui.base.BaseActivity
import homework.HomeworkMvpPresenter
import homework.HomeworkView
import javax.inject.Inject

/** A tutor's batch homework (`PARAM_BATCH_CODE`): its homeworks under their category counts. A homework's own screen isn't part of this project. */
class HomeworkActivity : BaseActivity(), HomeworkView, HomeworkAdapter.HomeworkClickedListener {

    @Inject
    lateinit var presenter: HomeworkMvpPresenter<HomeworkView>
    lateinit var binding: ActivityHomeworkBinding
    /**
     * Created with the activity, so it exists before the presenter can deliver homeworks.
     */
    private val adapter = HomeworkAdapter(this, showStatus = false, showCount = false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityHomeworkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.homework)
        binding.rvHomeworks.layoutManager = LinearLayoutManager(this)
        binding.rvHomeworks.adapter = adapter
        // The view is attached before the fetch so the result has a view to reach; it is detached
        // in onDestroy.
        presenter.attachView(this)
        presenter.fetchHomeworks(intent.getStringExtra("PARAM_BATCH_CODE"))
    }

    override fun showHomeworks(homeworks: List<HomeworkDateItem>) = adapter.setHomeworks(homeworks)

    override fun onHomeworkClicked(homework: HomeworkDateItem) {}

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
