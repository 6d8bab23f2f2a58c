/*
 * Pages through notice history from DataManager with RxJava and publishes each load as a loading,
 * success or error Resource on LiveData. It also sends accept/reject requests with coroutines.
 * Both loaders share offset, pageSize, hasMoreData, filter and isLoading, so reset() is needed
 * before a list is reloaded from its first page. Failures go to base.handleApiError with apiTag
 * and a bundle holding the requested id. Because init registers this object as base's retry
 * listener, onApiRetry can rerun the matching loader, and the other interface members forward to
 * base.
 */
package notice.history

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.notices.history.AnnouncementHistoryData
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import com.google.gson.JsonObject
import app.injection.WrappedRetrofitException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permissions.Permission
import scheduler.SchedulerProvider
import app.support.DateUtils3
import app.support.ErrorLogger
import javax.inject.Inject

class AnnouncementHistoryViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2,
    private val application: Application
) :
    ViewModel(), ApiRetryListener {
    /**
     * The JvmName gives Java callers setIsLoading instead of the default setLoading. This class
     * itself only ever sets the flag to false, once each request completes.
     */
    @set:JvmName("setIsLoading") var isLoading = false
    var hasMoreData = false
        private set
    /**
     * Counts the items already received. It is sent as the paging offset and grows only after a
     * full page arrives.
     */
    private var offset = 0
    val batchIdKey = "param_batch_id"
    val courseIdKey = "param_course_id"
    private var pageSize = 10
    private val apiTag = "Notice_History_API"
    /**
     * Sent unchanged with each history request until setFilter replaces it.
     */
    private var filter: String? = null
    private val announcementLiveData =
        MutableLiveData<Resource<AnnouncementHistoryData>>()
    private val noticeHistoryLiveData =
        MutableLiveData<Resource<ArrayList<NoticeHistoryItem>>>()
    private val acceptRejectLiveData = MutableLiveData<Resource<Boolean>>()

    /**
     * Registers this object with base as its retry listener before any load can run.
     */
    init {
        base.setRetryListener(this)
    }

    /**
     * Fetches one page of the announcement history for mId, which may be null, and posts the whole
     * response data to announcementHistory.
     */
    fun loadAnnouncements(mId: Int?) {
        announcementLiveData.value = Resource.loading()
        val announcementsObservable = if (isTutor()) {
            dataManager.getNoticeHistory(
                dataManager.getAccessToken(),
                mId,
                pageSize,
                offset,
                filter,
                1
            )
        } else {
            dataManager.getNoticeHistory(
                dataManager.getAccessToken(),
                mId,
                pageSize,
                offset,
                filter,
                1
            )
        }
        val announcementDisposable = announcementsObservable
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { noticeHistoryList ->
                    isLoading = false
                    // With pageSize 10, a page of 10 sets hasMoreData and moves offset from 0 to
                    // 10, while a page of 7 clears hasMoreData and leaves offset alone. A null
                    // list changes neither value, yet the data is still posted.
                    noticeHistoryList.data?.announcementData?.let { announcementData ->
                        if (announcementData.size
                            < pageSize
                        ) hasMoreData =
                            false else {
                            hasMoreData = true
                            offset += announcementData.size
                        }
                    }
                    announcementLiveData.value = Resource.success(noticeHistoryList.data)
                },
                { throwable ->
                    isLoading = false
                    // The id is stored under batchIdKey so onApiRetry reloads the same batch; a
                    // null mId leaves the bundle empty, so a retry loads with null.
                    val bundle = Bundle()
                    if (mId != null) {
                        bundle.putInt(batchIdKey, mId)
                    }
                    // Only a RetrofitException reaches handleApiError and posts a wrapped error.
                    // Any other failure clears isLoading and posts an error state with no cause.
                    if (throwable is RetrofitException) {
                        handleApiError(throwable, bundle, apiTag)
                        announcementLiveData.value =
                            Resource.error(WrappedRetrofitException(throwable))
                    } else announcementLiveData.value = Resource.error(null)
                })
        compositeDisposable.add(announcementDisposable)
    }

    /**
     * Fetches one page of notice history for a course id and posts only the item list, so null
     * data is posted as a null success value.
     */
    fun loadNoticeHistory(mId: Int) {
        noticeHistoryLiveData.value = Resource.loading()
        val noticeDisposable = dataManager.getNoticeHistory(
            dataManager.getAccessToken(),
            mId,
            pageSize,
            offset,
            filter,
            2
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { noticeHistoryResponse ->
                    isLoading = false

                    val receivedCount = noticeHistoryResponse.data?.announcementData?.size
                    // Unlike loadAnnouncements, a null list counts as more data: hasMoreData
                    // becomes true and offset grows by 0, so the next call asks for the same page.
                    if (receivedCount != null && receivedCount < pageSize)
                        hasMoreData = false
                    else {
                        hasMoreData = true
                        offset += noticeHistoryResponse.data?.announcementData?.size ?: 0
                    }
                    noticeHistoryLiveData.value =
                        Resource.success(noticeHistoryResponse.data?.announcementData)
                },
                { throwable ->
                    isLoading = false

                    // A failure that is not a RetrofitException becomes null here, and that null
                    // is still passed to handleApiError and wrapped in the error state.
                    val retrofitException: RetrofitException? = throwable as? RetrofitException
                    val bundle = Bundle()
                    // Storing the id under courseIdKey is what makes onApiRetry send a retry back
                    // to this method.
                    bundle.putInt(courseIdKey, mId)
                    handleApiError(retrofitException, bundle, apiTag)

                    noticeHistoryLiveData.value =
                        Resource.error(WrappedRetrofitException(retrofitException))
                })
        compositeDisposable.add(noticeDisposable)
    }

    val noticeHistory: LiveData<Resource<ArrayList<NoticeHistoryItem>>>
        get() = noticeHistoryLiveData

    // Inserts a date header before every item whose date differs from the item before it
    fun addDateHeaders(
        sortDateAsc: Boolean,
        currNoticeHistoryItem: NoticeHistoryItem?,
        list: ArrayList<NoticeHistoryItem>
    ): ArrayList<NoticeHistoryItem> {
        // Builds a new list, but the items from list are added as the same objects, so the status
        // change below also shows in the caller's list.
        val listItems = ArrayList<NoticeHistoryItem>()
        var prevNoticeHistoryItem: NoticeHistoryItem?
        val listSize = list.size
        for (idx in 0 until listSize) {
            // With no earlier item, the first entry always gets a header. Otherwise
            // currNoticeHistoryItem stands in as the item before list[0], so a page that continues
            // the same date adds no second header.
            if (currNoticeHistoryItem == null && idx == 0) {
                listItems.add(
                    NoticeHistoryItem
                        (list.get(idx).time, true)
                )
                // When the list is not sorted ascending, each passed item gets status -1 before it
                // is added.
                if (!sortDateAsc)
                    list[idx].status = -1
                listItems.add(list[idx])
            } else {
                prevNoticeHistoryItem = if (idx == 0) currNoticeHistoryItem else list[idx - 1]
                // Dates are compared after formatting, so items on the same formatted day share
                // one header. For days D1, D1, D2 the result is header, item, item, header, item.
                // A previous item with a null time yields null, which differs from any non-null
                // formatted date.
                if (formatDate(list[idx].time) != formatDate(prevNoticeHistoryItem?.time))
                    listItems.add(
                        NoticeHistoryItem
                            (list[idx].time, true)
                    )

                if (!sortDateAsc)
                    list[idx].status = -1

                listItems.add(list[idx])
            }
        }
        return listItems
    }

    /**
     * Builds the JSON body for acceptRejectAnnouncement, with toDelete fixed at 0 and statusType
     * sent as accept.
     */
    fun buildAcceptRejectRequest(annoincemntId: Int, statusType: Int): JsonObject {
        val request = JsonObject()
        request.addProperty("toDelete", 0)
        request.addProperty("announcementId", annoincemntId)
        request.addProperty("accept", statusType)
        return request
    }

    fun setFilter(filter: String?) {
        this.filter = filter
    }

    fun isCurrentUserId(mentorId: Int): Boolean {
        return mentorId == dataManager.getCurrentUserId()
    }

    /**
     * Returns null for null input; otherwise it converts text in the pattern given below into
     * DateUtils3.OUTPUT_DATE_FORMAT.
     */
    fun formatDate(type: String?): String? {
        if (type == null) {
            return null
        }
        return DateUtils3.Formatter.convertDate(
            type,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateUtils3.OUTPUT_DATE_FORMAT
        )
    }

    /**
     * Only tutors send the request. For anyone else, the loading state is followed at once by
     * error(null) and nothing is sent.
     */
    fun acceptRejectAnnouncementForCourse(announcementId: Int, statusType: Int) {
        acceptRejectLiveData.value = Resource.loading()

        if (isTutor()) {
            // execute() blocks, so the call runs on the IO dispatcher and switches to Main only to
            // set LiveData values, since setValue must run on the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val response = dataManager.acceptRejectAnnouncement(
                        dataManager.getAccessToken(),
                        buildAcceptRejectRequest(announcementId, statusType)
                    ).execute()
                    withContext(Dispatchers.Main) {
                        // Only HTTP 200 counts as success; another 2xx code such as 204 falls into
                        // the error branch.
                        if (response.isSuccessful && response.code() == 200) {
                            isLoading = false
                            acceptRejectLiveData.value = Resource.success(true)
                        } else {
                            isLoading = false
                            // The error is built from the raw request URL and the response, and it
                            // is handled with a null bundle, so no id is stored for a retry.
                            val retrofitException =
                                RetrofitException.httpError(
                                    response.raw().request().url().toString(),
                                    response,
                                    null
                                )
                            handleApiError(retrofitException, null, apiTag)
                            acceptRejectLiveData.value =
                                Resource.error(WrappedRetrofitException(retrofitException))
                        }
                    }
                } catch (e: Exception) {
                    // The exception is logged, and acceptRejectLiveData gets an error state on
                    // this path.
                    withContext(Dispatchers.Main) {
                        isLoading = false
                        ErrorLogger.logException(e)
                        acceptRejectLiveData.value = Resource.error(null)
                    }
                }
            }
        } else acceptRejectLiveData.value = Resource.error(null)
    }

    val acceptRejectStatus: LiveData<Resource<Boolean>>
        get() = acceptRejectLiveData

    override fun onApiRetry(bundle: Bundle?, tag: String?) {
        // Only apiTag starts a reload, using the id stored under courseIdKey (notice history) or batchIdKey.
        if (tag == apiTag) {
            // A null bundle, or one holding neither key, falls through to loadAnnouncements(null).
            if (bundle?.containsKey(courseIdKey) == true) loadNoticeHistory(bundle.getInt(courseIdKey)) else
            loadAnnouncements(if (bundle?.containsKey(batchIdKey) == true) bundle.getInt(batchIdKey) else null)
        }
    }

    /**
     * Restores the first-page paging state. The filter is not cleared.
     */
    fun reset() {
        offset = 0
        pageSize = 10
        hasMoreData = false
        isLoading = false
    }

    val announcementHistory: LiveData<Resource<AnnouncementHistoryData>>
        get() = announcementLiveData

    /**
     * This override and the ones after it only forward to base.
     */
    override fun getHelpVideos(): ArrayList<HelpVideoData> {
        return base.getHelpVideos()
    }

    override fun setProgressVisibility(showProgress: Boolean) {
        base.setProgressVisibility(showProgress)
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    override fun checkPermissions(vararg
                                  permissionString: String?
    ): Array<Permission?> {
        return base.checkPermissions(*permissionString)
    }

    override fun isTutor(): Boolean {
        return base.isTutor()
    }

    override fun handleApiError(
        retrofitException: RetrofitException?,
        bundle: Bundle?,
        apiTag: String?
    ) {
        base.handleApiError(retrofitException, bundle, apiTag)
    }

    /**
     * Returns the tag passed with every error this class reports to handleApiError.
     */
    fun getApiTagValue(): String {
        return apiTag
    }
}
