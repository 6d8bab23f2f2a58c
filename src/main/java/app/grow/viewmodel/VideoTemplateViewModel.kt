/*
 * Loads a paged list of video templates for a type string and the video filter categories, and
 * publishes each as a Resource through its own LiveData. Requests run on the io scheduler and
 * results arrive on the ui scheduler, and every subscription is added to the shared
 * CompositeDisposable. Paging state lives in pageSize, offset, hasMorePages and isLoading, and is
 * updated when a template response or error arrives.
 */
package app.grow.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.WrappedRetrofitException
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.valmera.app.data.model.grow.videos.GarteVia
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import data.DataManager
import scheduler.SchedulerProvider
import app.support.ViewUtils

class VideoTemplateViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener by base {

    companion object;

    init {
        base.setRetryListener(this)
    }

    private val pageSize = 20
    private var templatesLiveData: MutableLiveData<Resource<GarteVia>> = MutableLiveData()
    private var videoFiltersLiveData: MutableLiveData<Resource<VideoCollateralFiltersResponse>> = MutableLiveData()

    private var offset = 0
    var hasMorePages = false
        private set
    var isLoading = false
        private set
    var selectedFilterTag: MarketingFilterTag? = null

    fun getTemplates(): LiveData<Resource<GarteVia>> = templatesLiveData

    fun getVideoFilters(): LiveData<Resource<VideoCollateralFiltersResponse>> = videoFiltersLiveData

    fun resetPaging() {
        offset = 0
        hasMorePages = true
    }

    /**
     * Requests pageSize templates at the current offset; a refresh resets paging first so the
     * request starts at 0.
     */
    fun loadTemplates(type: String, isRefresh: Boolean) {
        isLoading = true
        if (isRefresh) resetPaging()

        templatesLiveData.value = Resource.loading()

        compositeDisposable.add(dataManager.getGarteVia(
            dataManager.accessToken, type, pageSize, offset
        ).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // The response is dereferenced without a null check, and the refresh flag is
                // stored on it before it is published.
                it.toClear = isRefresh
                // Only status "success" is published as success; the paging update below runs for
                // any status, so a non-success response carrying pageSize items still advances
                // offset.
                if (it.status == "success") {
                    templatesLiveData.value = Resource.success(it)
                } else {
                    templatesLiveData.value = Resource.error(Exception("Error occurred"))
                }

                // Example with pageSize 20: 20 templates move offset from 0 to 20 and keep
                // hasMorePages true; 12 templates, or a null list counted as 0, set it false
                // without moving offset.
                if (!ViewUtils.isEqual(pageSize, it.garteVia?.size ?: 0)) {
                    hasMorePages = false
                } else {
                    hasMorePages = true
                    offset += pageSize
                }
                isLoading = false
            }, {
                // Failure leaves offset and hasMorePages unchanged, so the next call requests the
                // same page again.
                val error = it as? RetrofitException
                templatesLiveData.value = Resource.error(WrappedRetrofitException(error))
                handleApiError(error, null, "API_GET_VIDEO_TEMPLATES")
                isLoading = false
            }))
    }

    fun loadVideoFilters() {
        videoFiltersLiveData.value = Resource.loading()

        compositeDisposable.add(dataManager.getVideoFilters(dataManager.accessToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // An empty template category list is reported as an error rather than as a
                // success.
                if (!ViewUtils.isEqual(it.videoFilters.templateCategories?.size, 0)) {
                    videoFiltersLiveData.value = Resource.success(it)
                } else {
                    videoFiltersLiveData.value = Resource.error(Exception("Error Occurred"))
                }
            }, {
                val error = it as? RetrofitException
                videoFiltersLiveData.value = Resource.error(WrappedRetrofitException(error))
                handleApiError(error, null, "API_POSTER_FILTER_TAGS")
            })
        )
    }

}
