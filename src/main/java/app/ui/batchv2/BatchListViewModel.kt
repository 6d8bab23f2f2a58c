/*
 * Keeps the batch list screen's state in LiveData: paged batch results and whether any folder
 * content exists. It registers as the injected BaseActivity2's retry listener and forwards the
 * ApiRetryListener checks and error handling to that activity. fetchBatches pages DEFAULT_LIMIT
 * rows at a time, moving offset and hasMore per page, and posts loading, success or error
 * resources; a failed request stores its arguments in a Bundle that onRetry reads back to repeat
 * it. fetchFolders is a separate one-shot check that posts loading and then a success value on
 * both outcomes.
 */
package app.ui.batchv2

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.DataManager
import scheduler.SchedulerProvider
import app.support.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.support.CardTypes
import co.valmera.app.R

class BatchListViewModel @Inject constructor(
        val dataManager: DataManager,
        private val compositeDisposable: CompositeDisposable,
        private val schedulerProvider: SchedulerProvider,
        private val base: BaseActivity2) : ViewModel(), ApiRetryListener {

    /**
     * Registered at construction, so the activity holds this instance as its retry listener before
     * any request can fail.
     */
    init {
        base.setRetryListener(this)
    }

    fun fetchBatches(toClear: Boolean, search: String?, sortType: String?, parameter: Int) {
        // A blocked request returns before any LiveData update, so observers see no loading state
        // and offset stays put.
        if (isRequestBlocked())
            return
        // Observers get a loading resource before the call starts, then one success or error value
        // for the request.
        batchesLiveData.value = Resource.loading()

        if (toClear)
            reset()

        loading = true
        compositeDisposable.add(
                dataManager.getBatchesList(
                        dataManager.getAccessToken(),
                        DEFAULT_LIMIT,
                        offset,
                        search,
                        sortType,
                        null,
                        parameter
                )
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            // Offset moves only on a full page: with limit 30, a page of 30 sets
                            // hasMore true and offset 30, while a page of 7 sets hasMore false and
                            // keeps the offset.
                            it.totalBatches?.batchList?.let { ls ->
                                if (ls.size < DEFAULT_LIMIT)
                                    hasMore = false
                                else {
                                    hasMore = true
                                    offset += DEFAULT_LIMIT
                                }
                            }
                            loading = false
                            // A response without totalBatches becomes an error carrying the
                            // localized error_occurred text rather than a success with null.
                            if (it.totalBatches != null)
                                batchesLiveData.value = Resource.success(Pair<BatchesListingModel.TotalBatchesNew?, Boolean>(it.totalBatches, toClear))
                            else
                                batchesLiveData.value = Resource.error(Error(ValmeraApplication.context.getString(R.string.error_occurred)))

                        }, { throwable ->
                            batchesLiveData.value = Resource.error(null)
                            // After the message-less error above, the request's arguments go into
                            // a bundle under the keys onRetry reads, and handleError receives it
                            // with the Batch_List_API tag.
                            val bundle = Bundle().apply {
                                putString("Sort_Type", sortType)
                                putBoolean("To_Clear", toClear)
                                putString("Search", search)
                                putInt("Parameter_i", parameter)
                            }
                            handleError(
                                    (throwable as? RetrofitException),
                                    bundle,
                                    "Batch_List_API"
                            )
                        })
        )
    }

    /**
     * Gson's addProperty stores a null argument as a JSON null, so all seven keys are present in
     * the result.
     */
    fun buildFolderParams(batchFreeResource: Int?, batchId: Int?, tags: String?, search: String?, sortBy: String?, limit: Int?, offset: Int?): JsonObject {
        val params = JsonObject()
        params.addProperty("batchFreeResource", batchFreeResource)
        params.addProperty("batchId", batchId)
        params.addProperty("tags", tags)
        params.addProperty("search", search)
        params.addProperty("sortBy", sortBy)
        params.addProperty("limit", limit)
        params.addProperty("offset", offset)
        return params
    }

    /**
     * Requests the first 30 entries sorted by creation time, with batchFreeResource and batchId 0;
     * only the two counts are used.
     */
    fun fetchFolders() {
        folderLiveData.value = Resource.loading()
        compositeDisposable.add(dataManager.getMultilevelFolder(
                dataManager.getAccessToken(),
                0,
                buildFolderParams(0, 0, null, null, CardTypes.SortBy.CREATED_AT.value, 30, 0)
        ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Content exists when either count is positive: 0 folders and 2 attachments
                    // gives true, while 0 and 0 gives false.
                    val hasFolders =
                            (it.multilevelFolder.foldersCount > 0 ||
                                    it.multilevelFolder.attachmentsCount > 0)
                    folderLiveData.value = Resource.success(hasFolders)
                }, {
                    // Any failure is posted as success(false), so the screen sees it like an empty
                    // result, and handleError is not called.
                    folderLiveData.value = Resource.success(false)
                })
        )

    }

    // Repeats the batch request with the arguments stored in the retry bundle
    override fun onRetry(data: Bundle?, tag: String?) {
        when (tag) {
            "Batch_List_API" -> {
                // A null bundle means no retry; missing keys read as false, null or 0.
                data?.let {
                    fetchBatches(it.getBoolean("To_Clear"),
                            it.getString("Search"),
                            it.getString("Sort_Type"),
                            it.getInt("Parameter_i", 0))
                }
            }
        }
    }

    fun getBatchesLiveData(): LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>> = batchesLiveData

    fun getFolderLiveData(): LiveData<Resource<Boolean>> = folderLiveData

    fun isHasMore() = hasMore

    fun isLoading() = loading

    fun reset() {
        offset = 0
        hasMore = true
    }

    /**
     * These overrides pass straight to the activity, so this view model keeps no blocking,
     * restriction, verification or help-video state of its own.
     */
    override fun isRequestBlocked(): Boolean {
        return base.isRequestBlocked()
    }

    override fun isFeatureEnabled(): Boolean {
        return base.isFeatureEnabled()
    }

    override fun getHelpVideos(): ArrayList<HelpVideoData> {
        return base.getHelpVideos()
    }

    override fun setShown(show: Boolean) {
        base.setShown(show)
    }

    override fun isRestricted(): Boolean {
        return base.isRestricted()
    }

    override fun isVerified(): Boolean {
        return base.isVerified()
    }

    override fun handleError(e: RetrofitException?, data: Bundle?, tag: String?) {
        base.handleError(e, data, tag)
    }

    /**
     * True when restricted, or when both access flags are enabled: unrestricted with only the
     * primary flag on gives false, and with both on gives true.
     */
    fun isAccessRestricted() = isRestricted() || (ViewUtils.isFlagEnabled(dataManager.getPrimaryAccessFlag()) && ViewUtils.isFlagEnabled(dataManager.getSecondaryAccessFlag()))


    /**
     * Each success pairs the page with the toClear of the request that produced it.
     */
    private val batchesLiveData = MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew?, Boolean>>>()
    private val folderLiveData = MutableLiveData<Resource<Boolean>>()
    private var offset = 0
    /**
     * hasMore starts false, so isHasMore is false until reset or a full page sets it.
     */
    private var hasMore = false
    private var loading = false

    companion object {
        const val DEFAULT_LIMIT = 30
    }
}
