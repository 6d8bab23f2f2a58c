package co.valmera.app.ui.tutor.batches

import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import app.ui.batchv2.BatchListContract
import app.ui.batchv2.BatchListView
import co.valmera.app.R
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import com.google.gson.Gson
import javax.inject.Inject

/** The tutor's batches (matching [PARAM_SEARCH] or the deeplink's paramOne), 30 a page; a batch leads to adding a class or editing its info. */
class BatchesActivity : BaseActivity(), BatchListView {

    @Inject
    lateinit var presenter: BatchListContract<BatchListView>

    val batches = ArrayList<BatchesListingModel.BatchNew>()
    lateinit var adapter: ArrayAdapter<String>
    lateinit var list: ListView
    private var search: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        title = getString(R.string.batches)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        list = ListView(this)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> openBatch(batches[position]) }
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                if (total > 0 && first + visible >= total && presenter.isHasMore() && !presenter.isLoading())
                    presenter.fetchBatches(false, search, null, 0)
            }
        })
        setContentView(list)
        search = intent.getStringExtra(PARAM_SEARCH)
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne
        presenter.attachView(this)
        presenter.fetchBatches(true, search, null, 0)
    }

    override fun showTotalBatches(totalBatches: BatchesListingModel.TotalBatchesNew?, isToClear: Boolean) {
        if (isToClear) batches.clear()
        batches.addAll(totalBatches?.batchList.orEmpty())
        adapter.clear()
        adapter.addAll(batches.map { it.name.orEmpty() })
        title = getString(R.string.batches_count, totalBatches?.count ?: batches.size)
    }

    private fun openBatch(batch: BatchesListingModel.BatchNew) {
        AlertDialog.Builder(this).setTitle(batch.name)
            .setItems(arrayOf(getString(R.string.add_class), getString(R.string.edit_info))) { _, which ->
                startActivity(if (which == 0) CreateClassActivity.newIntent(this, batch.id ?: -1)
                else UpdateBatchActivity.newIntent(this, batch.batchCode, batch.name))
            }.show()
    }

    override fun onRestart() {
        super.onRestart()
        presenter.fetchBatches(true, search, null, 0)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_SEARCH = "PARAM_SEARCH"
    }
}
