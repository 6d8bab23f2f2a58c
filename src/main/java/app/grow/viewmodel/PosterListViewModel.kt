/*
 * Loads a paged poster list, the poster filter tags and the result of a poster action, and
 * publishes each as a Resource through its own LiveData. Requests run on the io scheduler and
 * results arrive on the ui scheduler, so all LiveData writes and all offset, hasMorePages and
 * isLoading updates happen there. Every subscription is added to the shared CompositeDisposable.
 * API failures are passed to handleApiError with an endpoint tag as well as published as errors.
 */
package app.grow.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.WrappedRetrofitException
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import co.valmera.app.R
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import com.google.gson.JsonObject
import data.DataManager
import scheduler.SchedulerProvider
import app.support.ViewUtils

class PosterListViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener by base {

    companion object;

    /**
     * Registers this view model with the activity; because ApiRetryListener is delegated to that
     * same activity, the registered listener forwards its calls back to it.
     */
    init {
        base.setRetryListener(this)
    }

    private val postersLiveData: MutableLiveData<Resource<PostersModel>> = MutableLiveData()
    private var filterTagsLiveData: MutableLiveData<Resource<PosterFilterTagsResponseModel>> = MutableLiveData()
    private var posterActionLiveData: MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()

    /**
     * Index of the next item to request; it advances by 20 only after a full page arrives, and
     * resetPaging sets it back to 0.
     */
    private var offset = 0
    /**
     * Starts false, becomes true on resetPaging and after a full page, and becomes false after any
     * page shorter than 20 items.
     */
    var hasMorePages = false
        private set
    var isLoading = false
        private set
    var selectedFilterTag: MarketingFilterTag? = null

    fun getPosters(): LiveData<Resource<PostersModel>> = postersLiveData

    fun getFilterTags(): LiveData<Resource<PosterFilterTagsResponseModel>> = filterTagsLiveData

    fun getPosterAction(): LiveData<Resource<BaseResponseModel>> = posterActionLiveData

    /**
     * Call before loading a first page so the request starts at offset 0 and paging counts as open
     * until a response says otherwise.
     */
    fun resetPaging() {
        offset = 0
        hasMorePages = true
    }

    /**
     * Example: posterId 42 gives the body {"posterId":42}.
     */
    fun buildPosterActionBody(posterId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("posterId", posterId)
        }
    }

    /**
     * Fetches one page of 20 posters for tagId, using the offset read when the request is built.
     * Example: a refresh returning 20 items leaves offset at 20 and hasMorePages true; the next
     * call returning 7 items sets hasMorePages false and leaves offset at 20.
     */
    fun loadPosters(tagId: Int, isRefresh: Boolean) {
        isLoading = true
        if (isRefresh) resetPaging()

        // Loading is published synchronously, before the request is subscribed.
        postersLiveData.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getPosters(
                dataManager.accessToken,
                tagId,
                20,
                offset
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // Records on the response whether this page came from a refresh, before
                        // publishing, so the flag reaches observers together with the data.
                        it?.toClear = isRefresh
                        if (it != null) {
                            postersLiveData.value = Resource.success(it)
                        } else {
                            // A null response is published as an error built from the app's string
                            // resource; the paging check below then counts it as size 0.
                            postersLiveData.value =
                                Resource.error(
                                    Error(
                                        ValmeraApplication.context.getString(
                                            R.string.error_occured
                                        )
                                    )
                                )
                        }

                        // Any page size other than 20 ends paging, including 0 for a null response
                        // or null data; only an exactly full page moves offset forward.
                        if (!ViewUtils.isEqual(
                                20,
                                it?.data?.size ?: 0
                            )
                        ) {
                            hasMorePages = false
                        } else {
                            hasMorePages = true
                            offset += 20
                        }
                        isLoading = false
                    },
                    {
                        // Errors that are not RetrofitException become null here, so both
                        // handleApiError and the wrapped exception receive null for them.
                        val error = it as? RetrofitException
                        handleApiError(error, null, "API_POSTER_LIST")
                        isLoading = false
                        postersLiveData.value = Resource.error(WrappedRetrofitException(error))
                    }
                )
        )
    }

    /**
     * Posts the action body for posterId; no loading state is emitted and the paging and loading
     * flags are untouched, only success or a wrapped error.
     */
    fun performPosterAction(posterId: Int) {
        compositeDisposable.add(dataManager.postPosterAction(
            dataManager.accessToken,
            buildPosterActionBody(posterId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                {
                    posterActionLiveData.value = Resource.success(it)
                },
                {
                    posterActionLiveData.value =
                        Resource.error(WrappedRetrofitException(it as? RetrofitException))
                }
            ))
    }

    fun loadFilterTags() {
        filterTagsLiveData.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getPosterFilterTags(dataManager.accessToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // A response whose tag list isEqual judges to have size 0 is published as
                        // an error instead of an empty success.
                        if (!ViewUtils.isEqual(it.marketingFilterTags?.size, 0)) {
                            filterTagsLiveData.value = Resource.success(it)
                        } else {
                            filterTagsLiveData.value = Resource.error(Exception("Error Occurred"))
                        }
                    },
                    {
                        val error = it as? RetrofitException
                        filterTagsLiveData.value = Resource.error(WrappedRetrofitException(error))
                        handleApiError(error, null, "API_POSTER_FILTER_TAGS")
                    }
                )
        )

    }

}
