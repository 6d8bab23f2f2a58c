/*
 * Lists a batch's tests and opens a chosen test's page in a web view. onCreate injects
 * dependencies first, then builds the view model, attaches the adapter and subscribes to three
 * LiveData streams, and only then requests the batch data. Both list streams hand their test list
 * to the adapter on success. Scrolling to the bottom asks the view model for the next set, and an
 * attempt fetches a link whose URL launches CMSWebviewActivity.
 */
package testlist

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.injection.ResultState
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.databinding.ActivityBatchTestsBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import com.google.gson.Gson

/** A batch's tests under date headers ([PARAM_BATCH_CODE], or the BATCH_TESTS deeplink's paramOne); Attempt opens the test's page. */
class BatchTestsActivity : BaseActivity(), TestListCallback {

    lateinit var viewModel: BatchDetailsTestsViewModel
    /**
     * Resolved once, on first use. A missing extra falls back to the deeplink JSON, and a missing
     * deeplink or paramOne leaves an empty code.
     */
    private val batchCode by lazy {
        intent.getStringExtra(PARAM_BATCH_CODE)
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne.orEmpty()
    }
    /**
     * Starts with an empty list and this activity as its callback; the observers below fill it
     * through submitList.
     */
    val adapter = TestListAdapter(ArrayList(), this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val binding = ActivityBatchTestsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        // Needs viewModelFactory, so it has to come after inject() above.
        viewModel = ViewModelProvider(this, viewModelFactory)[BatchDetailsTestsViewModel::class.java]
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Loading and failed results leave the list as it is; a success with no data submits an
        // empty list.
        viewModel.getBatchTestsLiveData().observe(this) {
            if (it.status == ResultState.SUCCESS) adapter.submitList(it.data?.testList.orEmpty())
        }
        // Later sets go through the same submitList call as the first load.
        viewModel.getTestListLiveData().observe(this) {
            if (it.status == ResultState.SUCCESS) adapter.submitList(it.data?.testList.orEmpty())
        }
        // Scrolled to the list's end, the next page is asked for, unless one is on its way.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the bottom is reached. Only the test-list stream's loading state is
                // checked.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && viewModel.getTestListLiveData().value?.status != ResultState.LOADING)
                    viewModel.getNextTestSet(batchCode, null, null)
            }
        })
        // A success without a URL opens nothing.
        viewModel.getTestLinkLiveData().observe(this) {
            if (it.status == ResultState.SUCCESS) it.data?.testLink?.url?.let { url ->
                startActivity(Intent(this, CMSWebviewActivity::class.java).putExtra(CMSWebviewActivity.PARAM_CMS_URL, url))
            }
        }
        viewModel.getBatchTestsData(batchCode)
    }

    override fun onTestSelected(test: TestBaseModel) {}

    override fun onTestDeleted(test: TestBaseModel) {}

    override fun isSelectionEnabled() = true

    /**
     * The link comes back through the test-link observer in onCreate, which starts the web view.
     */
    override fun onAttemptTest(test: TestBaseModel) = viewModel.fetchTestLink(test)

    companion object {
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
    }
}
