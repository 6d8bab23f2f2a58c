/*
 * Loads the batch list page by page for a BatchListView and keeps the paging state (offset,
 * hasMore, loading) that callers read through isHasMore and isLoading. fetchBatches asks the data
 * manager for DEFAULT_LIMIT rows at the current offset on the io scheduler and delivers on the ui
 * scheduler, handing the totals to showTotalBatches together with toClear. A failure packs the
 * request arguments into a Bundle tagged Batch_List_API and passes it to handleError. onRetry
 * unpacks the same keys and calls fetchBatches again, so the keys written and read must stay in
 * step.
 */
package app.ui.batchv2

import android.os.Bundle
import data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchListPresenter<V : BatchListView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(
    dataManager, schedulerProvider, compositeDisposable
), BatchListContract<V> {

    override fun fetchBatches(toClear: Boolean, search: String?, sortType: String?, parameter: Int) {

        // Returns before touching the view or the paging state when requests are blocked, so no
        // page is fetched and offset is unchanged.
        if (isRequestBlocked())
            return

        getView().onSuccess()

        // Clearing rewinds to offset 0 before the request is built, so a new search or sort starts
        // from the first page.
        if (toClear)
            reset()

        loading = true
        getCompositeDisposable().add(
            dataManager.getBatchesList(
                dataManager.getAccessToken(),
                DEFAULT_LIMIT,
                offset,
                search,
                sortType,
                null,
                parameter
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    if (!isViewAttached())
                        return@subscribe

                    getView().onNetworkError()
                    // Only a full page advances the offset: with limit 30, a first page of 30
                    // gives hasMore true and offset 30, and a next page of 12 gives hasMore false
                    // with offset still 30. A null batch list leaves both as they were.
                    it?.totalBatches?.batchList?.let { ls ->

                        if (ls.size < DEFAULT_LIMIT)
                            hasMore = false
                        else {
                            hasMore = true
                            offset += DEFAULT_LIMIT
                        }
                    }
                    loading = false
                    // The view is called only when totalBatches is non-null, and toClear tells it
                    // whether this page answers a cleared request.
                    it?.totalBatches?.let { totalBatches -> getView().showTotalBatches(totalBatches, toClear) }
                }, { throwable ->
                    if (!isViewAttached())
                        return@subscribe

                    getView().onNetworkError()
                    loading = false
                    // These keys are exactly the ones onRetry reads back.
                    val bundle = Bundle().apply {
                        putBoolean("To_Clear", toClear)
                        putString("Search", search)
                        putString("Sort_Type", sortType)
                        putInt("Parameter_i", parameter)
                    }
                    handleError((throwable as? RetrofitException), bundle, "Batch_List_API")
                })
        )
    }

    /**
     * Only the Batch_List_API tag is handled; a null bundle retries as a cleared request with null
     * search and sort and parameter 0.
     */
    override fun onRetry(data: Bundle?, tag: String?) {
        when (tag) {
            "Batch_List_API" -> {
                // A retry repeats the failed page with its search, sort and parameter.
                fetchBatches(data?.getBoolean("To_Clear") ?: true, data?.getString("Search"), data?.getString("Sort_Type"), data?.getInt("Parameter_i") ?: 0)
            }
        }
    }

    override fun isHasMore() = hasMore

    override fun isLoading() = loading

    /**
     * Makes the next fetch start at offset 0 and report more pages until a short page arrives.
     */
    override fun reset() {
        offset = 0
        hasMore = true
    }

    /**
     * hasMore starts false, so isHasMore reports false until reset or a full page sets it.
     */
    private var offset = 0
    private var hasMore = false
    private var loading = false

    companion object {
        const val DEFAULT_LIMIT = 30
    }
}
