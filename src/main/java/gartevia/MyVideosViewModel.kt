/*
 * Pages through the user's videos, reports each page or failure on videosLiveData, and deletes
 * videos with results on deleteLiveData. Paging state is shared by loadVideos,
 * VideoListLoadHandler and resetPaging. offset is where the next page starts, hasMore says whether
 * another page is expected, and loading is true while a request is in flight. Successful pages are
 * handled by the inner handler, which advances offset and settles hasMore. Per-video view counts
 * are read and written through DataManager.
 */
package gartevia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import app.injection.WrappedRetrofitException
import scheduler.SchedulerProvider
import app.support.ViewUtils
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class MyVideosViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener by base {
    companion object {
        const val LIMIT = 8
    }

    /**
     * pageSize is sent as the page limit. offset begins at 0 and grows by pageSize after a page
     * that is not the last.
     */
    private val pageSize = 20
    private var offset = 0
    var hasMore = false
        private set
    var loading = false
        private set

    private val _videosLiveData = MutableLiveData<Resource<MyVideosTemplatesModel>>()
    val videosLiveData: LiveData<Resource<MyVideosTemplatesModel>> get() = _videosLiveData

    private val _deleteLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    val deleteLiveData: LiveData<Resource<BaseResponseModel>> get() = _deleteLiveData

    init {
        base.setRetryListener(this)
    }

    /**
     * With clear true, paging restarts at offset 0 before the request. The same flag goes to the
     * handler, which stores it on the returned model.
     */
    fun loadVideos(clear: Boolean) {
        loading = true
        if (clear) {
            resetPaging()
        }
        _videosLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getMyGarteVia(dataManager.getAccessToken(), pageSize, offset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(VideoListLoadHandler(clear), { e ->
                    val err = e as? RetrofitException
                    // loading is cleared so a retry can start. offset is left alone, so the same
                    // page is requested again.
                    loading = false
                    _videosLiveData.postValue(Resource.error(WrappedRetrofitException(err)))
                    handleError(err, null, "API_MY_VIDEOS_TEMPLATE")
                })
        )
    }

    /**
     * It is an inner class so it can update the enclosing hasMore, offset and loading.
     */
    inner class VideoListLoadHandler(private val toClear: Boolean) :
        (MyVideosTemplatesModel) -> Unit {
        override fun invoke(p1: MyVideosTemplatesModel) {
            handleVideoList(p1)
        }

        private fun handleVideoList(list: MyVideosTemplatesModel) {
            list.setToClear(toClear)
            val videos = list.getList()?.getMyVideosList()
            // A null or empty list ends paging. It is reported as an error that carries a null
            // exception, not as success, and offset does not move.
            if (videos.isNullOrEmpty()) {
                hasMore = false
                _videosLiveData.postValue(Resource.error(null as WrappedRetrofitException?))
            } else {
                _videosLiveData.postValue(Resource.success(list))
                // Advance the offset only while full pages keep coming back
                if (ViewUtils.isLastPage(pageSize, videos.size)) {
                    hasMore = false
                } else {
                    hasMore = true
                    // For example, offset 0 becomes 20, so the next loadVideos(false) asks for
                    // items starting at 20.
                    offset += pageSize
                }
            }
            // loading is cleared only after the page has been posted and the paging state updated.
            loading = false
        }
    }

    /**
     * Read then write through DataManager, so a stored count of 3 becomes 4.
     */
    fun incrementViewCount(videoId: String) {
        val currentViews = dataManager.getVideoViewCount(videoId)
        dataManager.setVideoViewCount(videoId, currentViews + 1)
    }

    /**
     * hasMore is set to true before any data arrives. The first empty page sets it back to false.
     */
    fun resetPaging() {
        offset = 0
        hasMore = true
    }

    /**
     * Only a status of exactly "success" is a success. Any other status posts an error with a bare
     * Exception. On a thrown error, handleError runs before the error is posted.
     */
    fun deleteVideo(videoId: String) {
        _deleteLiveData.postValue(Resource.loading())

        compositeDisposable.add(
            dataManager.deleteVideoTemplate(dataManager.getAccessToken(), videoId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        if (response.status == "success") {
                            _deleteLiveData.postValue(Resource.success(response))
                        } else {
                            _deleteLiveData.postValue(Resource.error(java.lang.Exception()))
                        }
                    },
                    { e ->
                        val err = e as? RetrofitException
                        handleError(err, null, "API_DELETE_VIDEO_TEMPLATE")
                        _deleteLiveData.postValue(Resource.error(WrappedRetrofitException(err)))
                    }
                )
        )
    }

    fun getViewCount(videoId: String): Int {
        return dataManager.getVideoViewCount(videoId)
    }
}
