/*
 * Lists the tutor's batches in a RecyclerView that fills the screen, loaded through
 * BatchListViewModel. The first fetch clears the list, and a further page is requested when the
 * last row scrolls into view, if more exist and no load is running. Results reach
 * showTotalBatches, which updates the adapter and the count in the title. Tapping a batch opens
 * either its details or a menu of actions. Editing a class goes through a weekday picker, a server
 * call for that day's classes and a class picker before the editor opens. Each restart reloads
 * from the first page.
 */
package co.valmera.app.ui.tutor.batches

import android.os.Bundle
import app.chat.broadcast.BroadcastActivity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.injection.ResultState
import app.ui.batchv2.BatchListView
import app.ui.batchv2.BatchListViewModel
import batchlist.BatchListMvpPresenter
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import android.content.Intent
import javax.inject.Inject
import co.valmera.app.R
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.createbatch.batchupdate.UpdateBatchActivity
import co.valmera.app.ui.tutor.createclass.CreateClassActivity
import co.valmera.app.ui.tutor.createclass.UpdateClassActivity
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import app.support.CardTypes
import app.support.DateUtils3
import java.text.DateFormatSymbols
import java.util.Calendar
import co.valmera.app.ui.tutor.home.batcheslist.BatchesListAdapter
import com.google.gson.Gson

/** The tutor's batches (matching [PARAM_SEARCH] or the deeplink's paramOne), 30 a page; a batch leads to adding a class, editing its info, editing one of its classes, a broadcast to it or its details. */
class BatchesActivity : BaseActivity(), BatchListView, app.ui.batchlist.BatchListView, BatchesListAdapter.OnBatchClickListener {

    @Inject
    lateinit var batchListPresenter: BatchListMvpPresenter<app.ui.batchlist.BatchListView>

    lateinit var viewModel: BatchListViewModel
    lateinit var adapter: BatchesListAdapter
    lateinit var list: RecyclerView
    /**
     * Set once in onCreate and reused for every page and every reload.
     */
    private var search: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        title = getString(R.string.batches)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[BatchListViewModel::class.java]
        adapter = BatchesListAdapter(this, ArrayList())
        adapter.setBatchClickListener(this)
        list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Example: with 30 rows shown, reaching position 29 asks for more only if the view
                // model has more and nothing is loading, so fast scrolling doesn't stack requests.
                if (last + 1 == adapter.itemCount && viewModel.isHasMore() && !viewModel.isLoading())
                    // Unlike the calls in onCreate and onRestart, this passes false as the first
                    // argument, for a following page.
                    viewModel.fetchBatches(false, search, null, 0)
            }
        })
        setContentView(list)
        // An explicit PARAM_SEARCH wins. Otherwise the deeplink JSON's paramOne is used, and with
        // neither the search stays null.
        search = intent.getStringExtra(PARAM_SEARCH)
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne
        viewModel.getBatchesLiveData().observe(this) {
            // The pair's second value decides whether the list is cleared; a missing pair counts
            // as not clearing.
            if (it.status == ResultState.SUCCESS) showTotalBatches(it.data?.first, it.data?.second == true)
        }
        batchListPresenter.attachView(this)
        viewModel.fetchBatches(true, search, null, 0)
    }

    /**
     * Converts the older batch model to BatchNew, copying only id, code and name, and replaces the
     * whole list.
     */
    override fun showBatches(totalBatches: TotalBatchesModel) = adapter.updateBatches(ArrayList(totalBatches.totalBatches?.batchesList.orEmpty().map {
        BatchesListingModel.BatchNew().apply { id = it.id; batchCode = it.batchCode; name = it.name } }), true)

    override fun showStudents(studentNodes: ArrayList<StudentBaseModel>) {}

    override fun showTotalBatches(totalBatches: BatchesListingModel.TotalBatchesNew?, isToClear: Boolean) {
        adapter.updateBatches(totalBatches?.batchList ?: ArrayList(), isToClear)
        // Uses the server's total when present; otherwise uses the number of rows loaded.
        title = getString(R.string.batches_count, totalBatches?.count ?: adapter.itemCount)
    }

    /**
     * When shouldOpenBatch is true, goes straight to the details; when false, shows the action
     * menu.
     */
    override fun onBatchAction(batch: BatchesListingModel.BatchNew, shouldOpenBatch: Boolean) =
        if (shouldOpenBatch) openDetails(batch) else openBatch(batch)

    override fun onBatchRequested(batch: BatchesListingModel.BatchNew?, requested: Boolean) {
        batch?.let { openBatch(it) }
    }

    private fun openBatch(batch: BatchesListingModel.BatchNew) {
        AlertDialog.Builder(this).setTitle(batch.name)
            .setItems(arrayOf(getString(R.string.add_class), getString(R.string.edit_info), getString(R.string.edit_class), getString(R.string.broadcast), getString(R.string.details))) { _, which ->
                when (which) {
                    // A missing batch id is passed on as -1, here and in the class and broadcast
                    // actions.
                    0 -> startActivity(CreateClassActivity.newIntent(this, batch.id ?: -1))
                    1 -> startActivity(UpdateBatchActivity.newIntent(this, batch.batchCode, batch.name))
                    2 -> pickClassDay(batch.id ?: -1)
                    3 -> startActivity(BroadcastActivity.newIntent(this, batch.id ?: -1, batch.name))
                    else -> openDetails(batch)
                }
            }.show()
    }

    private fun openDetails(batch: BatchesListingModel.BatchNew) =
        startActivity(Intent(this, BatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", batch.batchCode))

    /** A day of the week (1 Monday ... 7 Sunday), then one of the batch's classes on it, to edit. */
    private fun pickClassDay(batchId: Int) {
        // weekdays is indexed by Calendar's numbering: 1 is Sunday through 7 is Saturday, and
        // index 0 is unused.
        val names = DateFormatSymbols.getInstance().weekdays
        // Item i, from 1 for Monday to 7 for Sunday, shows names[i % 7 + 1]. So 1 gives index 2,
        // Monday, and 7 gives index 1, Sunday. The tapped position plus one is the day passed on.
        AlertDialog.Builder(this).setTitle(R.string.edit_class)
            .setItems((1..7).map { names[it % 7 + 1] }.toTypedArray()) { _, which -> showClasses(batchId, which + 1) }.show()
    }

    private fun showClasses(batchId: Int, day: Int) {
        showProgress()
        // Calls the data manager directly, running on the io scheduler and delivering on the ui
        // scheduler; progress is hidden once a response arrives.
        val classTiming = dataManager.getBatchClassTiming(dataManager.accessToken, batchId, day)!!
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                hideProgress()
                // A missing response or list gives an empty picker.
                val classes = response?.data?.list.orEmpty()
                AlertDialog.Builder(this).setTitle(R.string.edit_class)
                    .setItems(classes.map { "${it.startTime} - ${it.endTime} ${it.className.orEmpty()}" }.toTypedArray()) { _, which ->
                        startActivity(UpdateClassActivity.newIntent(this, batchId, classes[which], classDate(classes[which], day)))
                    }.show()
            }, { error ->
                showRetryDialog(error as? RetrofitException, null, "GET_BATCH_CLASSES", object : ApiRetryListener {
                    // Retrying repeats the whole request for the same batch and day.
                    override fun onRetry(bundle: Bundle?, tag: String?) = showClasses(batchId, day)
                })
            })
        // Each call adds its own observer, so every request started here is disposed when the
        // activity is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) classTiming.dispose() })
    }

    /** A one-time class's own date; for a weekly class, its next date on [day]. */
    private fun classDate(batchClass: BatchTimingModel.BatchClass, day: Int): String? {
        // A one-time class keeps its stored date, converted from the standard format to the input
        // format.
        if (batchClass.isOneTimeClass == CardTypes.YesNo.YES.value) return DateUtils3.changeDate(batchClass.classDate, DateUtils3.STANDARD_DATE_FORMAT, DateUtils3.INPUT_FORMAT)
        // Converts the day to Calendar's numbering with the same day % 7 + 1 rule, then steps
        // forward from today until it matches; today counts if it already matches. Example: day 1,
        // Monday, is DAY_OF_WEEK 2, so on a Saturday the loop moves ahead two days.
        val date = Calendar.getInstance().apply { while (get(Calendar.DAY_OF_WEEK) != day % 7 + 1) add(Calendar.DATE, 1) }
        return DateUtils3.formatDate(date.timeInMillis, DateUtils3.INPUT_FORMAT)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads from the first page whenever the activity restarts after being stopped, for
        // example on returning from a screen opened here.
        viewModel.fetchBatches(true, search, null, 0)
    }

    override fun onDestroy() {
        batchListPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_SEARCH = "PARAM_SEARCH"
    }
}
