/*
 * Shows a batch's notice history as an endless list. It takes the batch id from the PARAM_BATCH_ID
 * extra or, when that is absent or 0, from paramOne of the JSON in the PARAM_DEEPLINK extra. The
 * first page is requested at once, and another whenever the list cannot scroll further down while
 * the view model reports more data and no load running. The activity sets isLoading itself before
 * each request, and each successful result is appended through the adapter.
 */
package notice.history

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.injection.ResultState
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.databinding.ActivityNoticeHistoryBinding
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import listeners.ListItemClickListener

/** A batch's notice history ([PARAM_BATCH_ID], or the NOTICE_HISTORY deeplink's paramOne), a page at a time. */
class NoticeHistoryActivity : BaseActivity(), ListItemClickListener {

    lateinit var viewModel: AnnouncementHistoryViewModel
    lateinit var adapter: NoticeHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val binding = ActivityNoticeHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[AnnouncementHistoryViewModel::class.java]
        adapter = NoticeHistoryAdapter(viewModel, this)
        // Example: an extra of 42 gives 42; with no extra, a deeplink whose paramOne is "17" gives
        // 17, while a non-numeric paramOne or no deeplink at all leaves the id null.
        val batchId = intent.getIntExtra(PARAM_BATCH_ID, 0).takeIf { it != 0 }
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne?.toIntOrNull()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1) && viewModel.hasMoreData && !viewModel.isLoading) {
                    viewModel.isLoading = true
                    viewModel.loadAnnouncements(batchId)
                }
            }
        })
        viewModel.announcementHistory.observe(this) {
            if (it.status == ResultState.SUCCESS) adapter.addItems(it.data?.announcementData.orEmpty())
        }
        viewModel.isLoading = true
        viewModel.loadAnnouncements(batchId)
    }

    override fun onItemClick(position: Int) {}

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
    }
}
