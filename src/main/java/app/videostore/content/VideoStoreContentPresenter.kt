/*
 * Presents paged batch content for a folder or course. It requests pages from DataManager on the
 * io scheduler, handles the results on the ui scheduler and passes them to the attached
 * ContentView. Paging state (offset, loading flag, more-available flag and type filter) lives in
 * fields shared by fetchBatchContent, resetPagination and the query methods. It also submits
 * purchases, course events and play logs, builds DownloadEntity records for the download queue,
 * and cancels or queries downloads by id. A failed call stores its arguments in a Bundle under an
 * API tag, and onApiResult repeats the matching call from that Bundle.
 */
package app.videostore.content

import android.os.Build
import android.os.Bundle
import app.support.CardTypes
import app.support.ErrorLogger
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentPresenter
import data.DataManager
import downloads.DownloadEntity
import com.google.gson.JsonObject as JsonRequestBody
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class VideoStoreContentPresenter<V : ContentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ContentPresenter<V> {
    /**
     * Set true when a page request starts and false when it finishes either way; if the view has
     * detached by then, the handler returns early and the flag stays true.
     */
    private var isLoading = false
    /**
     * Offset sent with the next page request; it grows by pageSize only after a full page.
     */
    private var pageOffSet = 0
    private val pageSize = 20
    /**
     * Starts true so the first page can be asked for, then is recomputed from the size of each
     * page.
     */
    private var canLoadMore = true
    /**
     * Content type filter passed unchanged to getBatchContent, null included.
     */
    private var filter: String? = null

    companion object

    fun canLoadMore(): Boolean {
        return canLoadMore
    }

    /**
     * The courseId argument is written as folderId. postCourseEvent passes its itemId here, so
     * postCourseEvent(7, 42, 2, 3) posts to course 7 with {folderId: 3, contentId: 42,
     * contentType: 2}.
     */
    fun buildCourseEventParams(
        courseId: Int,
        data: Int,
        contentType: Int
    ): JsonRequestBody = JsonRequestBody().apply {
        addProperty("folderId", courseId)
        addProperty("contentId", data)
        addProperty("contentType", contentType)
    }

    /**
     * The transaction id is sent as paymentTransactionId, and isCouponApplied is always 0.
     */
    fun buildPurchaseParams(
        orderId: String, transactionId: String,
        amount: Long, stateName: String
    ): JsonRequestBody {
        return JsonRequestBody().apply {
            addProperty("orderId", orderId)
            addProperty("paymentTransactionId", transactionId)
            addProperty("totalAmount", amount)
            addProperty("state", stateName)
            addProperty("isCouponApplied", 0)
        }
    }

    fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        isChecked: Boolean,
        selectedState: String,
        stateKey: String?
    ) {
        // view.onSuccess() runs before the request, and view.onNetworkError() runs on both
        // outcomes; what each does is up to the view.
        view.onSuccess()
        compositeDisposable.add(
            dataManager.subscribeCart(
                dataManager.accessToken,
                buildPurchaseParams(orderId, razorpayTransactionId, amount, selectedState)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached()) return@subscribe
                    view.onNetworkError()
                    // selectedState is saved under stateKey only when isChecked is true.
                    if (isChecked) {
                        dataManager.setDefaultState(stateKey, selectedState)
                    }
                    view.showPurchaseSuccess()
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    view.onNetworkError()
                    // All six arguments are kept, so onApiResult can repeat the purchase unchanged
                    // under API_PURCHASE_COURSE.
                    val bundle = Bundle().apply {
                        putString("PARAM_ORDER_ID", orderId)
                        putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
                        putLong("PARAM_AMOUNT", amount)
                        putBoolean("PARAM_SET_DEF", isChecked)
                        putString("PARAM_SELECTED_STATE_NAME", selectedState)
                        putString("PARAM_SELECTED_STATE_KEY", stateKey)
                    }
                    showApiError(
                        throwable as? RetrofitException,
                        bundle,
                        "API_PURCHASE_COURSE"
                    )
                })
        )
    }

    /**
     * Logs a play of the content together with the device model; both callbacks are empty, so
     * neither success nor failure reaches the view.
     */
    override fun logContentPlay(courseId: Int, id: Int, contentType: Int) {
        val body = JsonRequestBody()
        body.addProperty("courseId", courseId)
        body.addProperty("contentId", id)
        body.addProperty("deviceName", Build.MODEL)
        body.addProperty("contentType", contentType)

        compositeDisposable.add(
            dataManager
                .postContentPlay(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel ->
                }, { throwable ->
                })
        )

    }

    /**
     * Only the offset goes back to 0; canLoadMore and the filter keep their values until the next
     * response or setFilter call.
     */
    override fun resetPagination() {
        pageOffSet = 0
    }

    override fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, itemId: Int) {
        compositeDisposable.add(
            dataManager.postCourseEvent(
                dataManager.accessToken,
                courseId,
                buildCourseEventParams(itemId, contentId, contentType)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({
                    // A successful event needs no view update; only failures are handled.
                    if (!isViewAttached()) return@subscribe
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    // The keys match what onApiResult reads back for API_POST_COURSE_EVENT, with
                    // itemId stored as PARAM_FOLDER_ID.
                    val bundle = Bundle()
                    bundle.putInt("PARAM_COURSE_ID", courseId)
                    bundle.putInt("PARAM_FOLDER_ID", itemId)
                    bundle.putInt("PARAM_CONTENT_ID", contentId)
                    bundle.putInt("PARAM_CONTENT_TYPE", contentType)
                    handleApiError(
                        throwable as? RetrofitException,
                        bundle,
                        "API_POST_COURSE_EVENT"
                    )
                })
        )
    }

    override fun cancelDownload(id: String) {
        dataManager.cancelDownload(id)
    }

    override fun setFilter(contentType: String?) {
        filter = contentType
    }

    override fun getContentStatus(id: String): Int {
        return dataManager.getDownloadStatus(id)
    }

    override fun getFilter(): String? {
        return filter
    }

    override fun hasMoreContent(): Boolean {
        return canLoadMore
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Requests one page of pageSize items at the current offset and filter.
     */
    override fun fetchBatchContent(
        folderId: Int,
        originalCourseId: Int?,
        isFree: Int?
    ) {
        isLoading = true
        view.onSuccess()
        // A folderId of -1 is sent as null, and isFree is sent only when it equals 1, otherwise
        // null.
        compositeDisposable.add(
            dataManager.getBatchContent(
                dataManager.accessToken,
                if (folderId.equals(-1)) null else folderId,
                pageSize,
                pageOffSet,
                filter,
                originalCourseId,
                if (isFree == 1) isFree else null
            )
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ contentResponse ->
                    if (!isViewAttached()) return@subscribe
                    isLoading = false
                    view.onNetworkError()
                    // Both batchContentModel and its contentList are asserted non-null here.
                    val contentItems = contentResponse.batchContentModel!!.contentList!!
                    // A short page ends paging. With pageSize 20, a page of 20 items moves the
                    // offset from 0 to 20, while 13 items set canLoadMore false and leave the
                    // offset unchanged.
                    canLoadMore = contentItems.size >= pageSize
                    if (canLoadMore()) {
                        pageOffSet += pageSize
                    }
                    view.showContentList(contentResponse.batchContentModel)
                }, { throwable ->
                    if (!isViewAttached()) return@subscribe
                    isLoading = false
                    view.onNetworkError()
                    val errorCode = (throwable as? RetrofitException)
                    // A RetrofitException with code 406 shows its errorMessage, and no retry
                    // Bundle is built for it.
                    if (errorCode != null && errorCode.code == 406) {
                        view.showMessage2(errorCode.errorMessage)
                    } else {
                        val bundle = Bundle().apply {
                            putInt("PARAM_FOLDER_ID", folderId)
                            // The optional arguments are stored only when non-null, so onApiResult
                            // can use containsKey to tell an absent value from a present one.
                            originalCourseId?.let {
                                putInt("PARAM_COURSE_ID", it)
                            }
                            isFree?.let {
                                putInt("PARAM_IS_FREE_CONTENT", it)
                            }
                        }
                        val retrofitException = throwable as? RetrofitException
                        showApiError(retrofitException, bundle, "API_GET_CONTENT")
                    }
                })
        )
    }

    fun buildDownloadModel(
        contentBaseModel: ContentBaseModel,
        folderId: Int,
        documentId: String?
    ): DownloadEntity {
        // When parseDuration throws any Exception, durationInMiliSecond is used instead.
        val duration = try {
            ErrorLogger.parseDuration(contentBaseModel.duration)
        } catch (e: Exception) {
            contentBaseModel.durationInMiliSecond
        }

        // The entry starts typed as video, and a null status becomes -1.
        return DownloadEntity(
            contentBaseModel.id.toString(),
            contentBaseModel.name,
            contentBaseModel.description,
            contentBaseModel.status ?: -1,
            CardTypes.ContentType.VIDEO.value.toString(),
            contentBaseModel.url,
            folderId,
            contentBaseModel.vidKey,
            duration,
            contentBaseModel.courseName,
            contentBaseModel.expiryDate,
            0,
            0L,
            contentBaseModel.originalCourseId
        ).apply {
            host = contentBaseModel.host
            lastSeek = contentBaseModel.lastSeek

            videoCountAvailable = contentBaseModel.videoCountAvailable ?: -1
            videoDurationAvailable = contentBaseModel.videoDurationAvailable
            videoMaxDuration = contentBaseModel.videoMaxDuration
            videoMaxCount = contentBaseModel.videoMaxCount
            // A limit flag is 1 when a maximum is set: videoMaxCount 5 gives 1 and -1 gives 0, and
            // the duration flag compares against -1L the same way.
            isVideoCountLimitApplicable = if (contentBaseModel.videoMaxCount != -1) 1 else 0
            isVideoDurationLimitApplicable = if (contentBaseModel.videoMaxDuration != -1L) 1 else 0
            isSecuredDownload = contentBaseModel.securedDownloads
            // The progress and position fields all start at -1, either as a number or as the
            // string "-1".
            downloadProgress = -1
            fileSize = -1
            playbackPosition = "-1"
            watchedDuration = "-1"
            resumePosition = "-1"
            totalDuration = "-1"

            // A non-null documentId retypes the entry as a document and copies the outside-app PDF
            // download setting.
            documentId?.let {
                this.documentId = it
                type = CardTypes.ContentType.DOCUMENT.value.toString()
                allowOutsidePdfDownload = contentBaseModel.isAllowOutSideAppPdfDownload
            }
        }
    }

    /**
     * itemId becomes the entry's folder id before DataManager queues it.
     */
    override fun queueDownload(contentBaseModel: ContentBaseModel, itemId: Int, documentId: String?) {
        val downloadModel: DownloadEntity = buildDownloadModel(contentBaseModel, itemId, documentId)
        dataManager.addToDownloadQueue(downloadModel)
    }

    /**
     * Repeats a failed call from the Bundle its error handler saved; a null apiTag or an unknown
     * tag does nothing.
     */
    override fun onApiResult(bundle: Bundle?, apiTag: String?) {
        apiTag?.let {
            when (it) {
                "API_GET_CONTENT" -> {
                    // This branch asserts that the Bundle is non-null, while the other two
                    // branches skip a null Bundle.
                    bundle!!.let {
                        fetchBatchContent(
                            bundle.getInt("PARAM_FOLDER_ID"),
                            if (bundle.containsKey("PARAM_COURSE_ID")) bundle.getInt(
                                "PARAM_COURSE_ID"
                            ) else null,
                            if (bundle.containsKey("PARAM_IS_FREE_CONTENT")) bundle.getInt(
                                "PARAM_IS_FREE_CONTENT"
                            ) else null
                        )
                    }
                }

                "API_PURCHASE_COURSE" -> {
                    bundle?.let {
                        // A missing string comes back as an empty string, except stateKey, which
                        // can come back null.
                        purchaseCourse(
                            orderId = it.getString("PARAM_ORDER_ID", ""),
                            razorpayTransactionId = it.getString(
                                "PARAM_TRANSACTION_ID",
                                ""
                            ),
                            amount = it.getLong("PARAM_AMOUNT"),
                            isChecked = it.getBoolean("PARAM_SET_DEF"),
                            selectedState = it.getString("PARAM_SELECTED_STATE_NAME", ""),
                            stateKey = it.getString("PARAM_SELECTED_STATE_KEY")
                        )
                    }
                }

                "API_POST_COURSE_EVENT" -> {
                    bundle?.let {
                        // Values are read back in postCourseEvent's own parameter order, with
                        // PARAM_FOLDER_ID supplying itemId.
                        postCourseEvent(
                            bundle.getInt("PARAM_COURSE_ID"),
                            bundle.getInt("PARAM_CONTENT_ID"),
                            bundle.getInt("PARAM_CONTENT_TYPE"),
                            bundle.getInt("PARAM_FOLDER_ID")
                        )
                    }
                }
            }
        }
    }
}
