/*
 * Pages through a course's live recordings by offset: fetchList runs each request on the io
 * scheduler, handles the reply on the ui scheduler, and updates offset, hasMore and the cached
 * live card before the page reaches the view. A failed list call goes to handleError with its
 * arguments in a bundle, which retryApi turns back into the same call. Each subscription joins the
 * shared CompositeDisposable, and each callback checks that the view is still attached before
 * using it.
 */
package livestream

import android.os.Bundle
import app.support.CardTypes
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.renleRel.LiveClassListingResponse
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import downloads.DownloadEntity
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class LiveStreamPresenterImpl<V : LiveStreamView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), LiveStreamPresenter<V> {
    /**
     * A page of exactly this size is taken as a sign that more may follow.
     */
    private val pageSize = 20
    /**
     * Count of items received since the last refresh, which is where the next page starts.
     */
    private var offset = 0
    /**
     * True while a list request is in flight; both callbacks clear it even after the view has
     * gone.
     */
    private var loading = false
    /**
     * Turns false after a short page and goes back to true only on a refresh.
     */
    private var hasMore = true
    private var liveCard: LiveClassListingResponse.LiveCard? = null

    override fun onAttach(view: V) = attachView(view)

    override fun fetchList(isRefresh: Boolean, search: String, courseId: Int, sourceType: Int) {
        if (isRefresh) {
            offset = 0
            hasMore = true
        }
        loading = true
        view?.showLoading()
        compositeDisposable.add(
            dataManager.getCourseLiveVideos(dataManager.accessToken, sourceType, courseId, search.ifEmpty { null }, pageSize, offset)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    loading = false
                    // A page that arrives after the view detached is dropped with offset, hasMore
                    // and liveCard unchanged, so the next call asks for the same page again.
                    if (!isViewAttached()) return@subscribe
                    view.hideLoading()
                    val data = response.data ?: LiveClassListingResponse()
                    val size = data.list?.size ?: 0
                    // Example: pages of 20, 20 and 7 items move offset to 20, 40 and 47 and set
                    // hasMore to true, true and false; a page without a list counts as 0 items and
                    // ends paging.
                    offset += size
                    hasMore = size == pageSize
                    liveCard = data.liveCard
                    view.onListLoaded(data, isRefresh)
                }, { throwable ->
                    loading = false
                    if (!isViewAttached()) return@subscribe
                    view.hideLoading()
                    handleError(throwable as? RetrofitException, Bundle().apply {
                        putBoolean("PARAM_IS_REFRESH", isRefresh)
                        putString("PARAM_SEARCH", search)
                        putInt("PARAM_COURSE_ID", courseId)
                        putInt("PARAM_SOURCE_TYPE", sourceType)
                    }, "API_LIVE_LIST")
                })
        )
    }

    /**
     * Only the list call is retried, because the info and delete calls pass no bundle; a missing
     * search string comes back as empty.
     */
    override fun retryApi(bundle: Bundle?, tag: String?) {
        if (tag == "API_LIVE_LIST" && bundle != null) {
            fetchList(bundle.getBoolean("PARAM_IS_REFRESH"), bundle.getString("PARAM_SEARCH").orEmpty(), bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_SOURCE_TYPE"))
        }
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun isLoading(): Boolean = loading

    override fun hasMoreItems(): Boolean = hasMore

    override fun isTutor(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    override fun isStudent(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.STUDENT.value

    override fun isParent(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.PARENT.value

    /** A caretaker tutor acts for another tutor's institute: a faculty member. */
    override fun isFaculty(): Boolean = isTutor() && dataManager.getCaretakerTutorId() > 0

    /** The tutor's live card from the last list response; its credits text is shown. */
    override fun loadLiveCard() {
        // Does nothing before the first list loads, when the card has no credits message, or once
        // the view has detached.
        liveCard?.creditsExhaustedMessage?.let { if (isViewAttached()) view.showCreditsMessage(it) }
    }

    fun getLiveCard(): LiveClassListingResponse.LiveCard? = liveCard

    override fun getCreditsExhaustedMessage(): CreditsExhaustedMessage? = liveCard?.creditsExhaustedMessage

    override fun getDownloadStatus(id: String): Int = dataManager.getDownloadStatus(id)

    override fun removeDownload(id: String) {
        dataManager.cancelDownload(id)
    }

    /**
     * A null status is stored as -1, and the id is stored as a string together with the current
     * time in milliseconds.
     */
    override fun saveDownloadContent(model: ContentBaseModel, courseId: Int) {
        dataManager.addToDownloadQueue(
            DownloadEntity(
                model.id.toString(), model.name, model.description, model.status ?: -1,
                CardTypes.ContentType.VIDEO.value.toString(), model.url, courseId, model.vidKey,
                model.durationInMiliSecond, model.courseName, model.expiryDate, 0,
                System.currentTimeMillis(), model.originalCourseId
            )
        )
    }

    /**
     * Details with null data show nothing, and the paging flags are left untouched.
     */
    override fun fetchLiveClassInfo(isRefresh: Boolean, id: Int, isAgora: Int?) {
        compositeDisposable.add(
            dataManager.getLiveVideos(dataManager.accessToken, id, isAgora)!!
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    response?.data?.let { view.onLiveInfoLoaded(it, isRefresh) }
                }, { throwable ->
                    if (isViewAttached()) handleError(throwable as? RetrofitException, null, "API_LIVE_INFO")
                })
        )
    }

    override fun deleteLiveClass(id: Int, isAgora: Int?, isNewService: Int?, liveSessionId: Int?) {
        // A class on a streaming service is deleted through its live session, with the service
        // flags in the body, as a batch deletes its sessions.
        val request = if (liveSessionId != null && (isAgora != null || isNewService != null))
            // Example: liveSessionId 5 with isAgora 1 and isNewService null takes this branch, and
            // Gson writes the null flag as JSON null; a null liveSessionId always deletes by id.
            dataManager.deleteAgoraSession(dataManager.accessToken, liveSessionId, JsonObject().apply { addProperty("isAgora", isAgora); addProperty("isNewService", isNewService) })
        else dataManager.deleteLiveClass(dataManager.accessToken, id)
        // Success asks the view to reload, and a failure goes to handleError without a retry
        // bundle.
        compositeDisposable.add(
            request
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    if (isViewAttached()) view.reloadContent()
                }, { throwable ->
                    if (isViewAttached()) handleError(throwable as? RetrofitException, null, "API_DELETE_LIVE")
                })
        )
    }
}
