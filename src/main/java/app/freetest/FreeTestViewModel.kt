/*
 * Runs a screen that lists free tests and folders for tutors or students, page by page, and lets
 * the user delete a folder or test and fetch a shared test link. Every request first sets its
 * LiveData to loading, runs on the io scheduler, and then sets success or error on the ui
 * scheduler. A failed call passes its arguments and a type tag to baseView.handleError, and
 * handleApiRetry uses that tag to run the same call again. The listing calls share the paging
 * fields offset, pageSize, hasMore and loading and read folderId, searchText and sortOrder. Those
 * fields should be set, and resetPaging called, before the first page of a new list is fetched.
 */
package app.freetest

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import com.google.gson.JsonArray as h_2
import com.google.gson.JsonObject as m_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import scheduler.SchedulerProvider
import app.support.ViewUtils
import app.support.CardTypes
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Answers the ApiRetryListener queries by passing each one to baseView, and registers itself there
 * so that failed calls come back to handleApiRetry.
 */
class FreeTestViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseView: BaseActivity2,
) : ViewModel(), ApiRetryListener {

    /**
     * Number of rows asked for in each listing call, and also the threshold for deciding that a
     * page was full; resetPaging sets it back to 20.
     */
    private var pageSize = 20
    /**
     * Start index of the next page; it grows by pageSize only after a full page.
     */
    private var offset = 0
    private var hasMore = false
    /**
     * True from the start of a listing call until its result or error arrives, and exposed through
     * getLoading.
     */
    private var loading = false
    private var folderId: String? = null
    private var searchText: String? = null
    private var sortOrder: String? = null

    /**
     * Set to true whenever a debounced search term arrives; nothing in this class ever sets it
     * back to false.
     */
    private val searchLoadingLiveData = MutableLiveData<Boolean>()

    companion object

    private val tutorListLiveData = MutableLiveData<Resource<ResponseData>>()
    private val studentListLiveData = MutableLiveData<Resource<ResponseData>>()
    private val deleteTestLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteFolderLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    /**
     * Receives raw search text from callers; observeSearchText reads it through a debounce.
     */
    private val searchPublisher: PublishSubject<String> = PublishSubject.create<String>()

    private val sharedTestLiveData = MutableLiveData<Resource<String>>()
    fun getSharedTestLiveData(): LiveData<Resource<String>> = sharedTestLiveData

    /**
     * Registers the retry listener and starts the single search subscription once for the life of
     * the ViewModel.
     */
    init {
        baseView.setRetryListener(this)
        observeSearchText()
    }

    override fun setBaseLoading(loading: Boolean) {
        baseView.setBaseLoading(loading)
    }

    override fun getUser(): UserBaseModel = baseView.getUser()

    override fun isLoggedIn(): Boolean = baseView.isLoggedIn()

    override fun isNetworkAvailable(): Boolean = baseView.isNetworkAvailable()

    override fun isTutor(): Boolean = baseView.isTutor()

    override fun isStudent(): Boolean = baseView.isStudent()

    override fun handleError(e: RetrofitException?, bundle: Bundle?, type: String?) {
        baseView.handleError(e, bundle, type)
    }
    fun getSearchLoadingLiveData(): LiveData<Boolean> {
        return searchLoadingLiveData
    }

    fun deleteFolder(folderId: String) {
        deleteFolderLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager
                .deleteFreeTestFolders(
                    dataManager.getAccessToken(),
                    buildDeleteFolderRequest(folderId)
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    deleteFolderLiveData.value = Resource.success(it)
                }, {
                    deleteFolderLiveData.value = Resource.error(null)
                    val bundle = Bundle()
                    bundle.putString("DELETE_FOLDER_ID", folderId)
                    // Errors that are not a RetrofitException reach handleError as null; the
                    // bundle keeps the folder id so that a retry can rebuild the request.
                    handleError((it as? RetrofitException), bundle, "DELETE_API_FOLDER")
                })
        )
    }

    fun deleteTest(testId: String?) {
        deleteTestLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager
                .removeFreeTest(
                    dataManager.getAccessToken(),
                    testId,
                    buildDeleteTestRequest()
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    deleteTestLiveData.value = Resource.success(it)
                }, {
                    deleteTestLiveData.value = Resource.error(null)
                    val bundle = Bundle()
                    bundle.putString("DELETE_TEST_ID", testId)
                    handleError((it as? RetrofitException), bundle, "DELETE_API_TEST")
                })
        )
    }

    fun fetchSharedTestUrl(sharedTestId: String) {
        sharedTestLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getSharedTestLink(
                dataManager.getAccessToken(),
                sharedTestId,
                dataManager.getOrgId()
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Success can carry a null url when the response has no testLink.
                    sharedTestLiveData.value = Resource.success(it.testLink?.url)
                }, {
                    sharedTestLiveData.value = Resource.error(null)
                    val bundle = Bundle()
                    bundle.putString("SHARED_TEST_ID", sharedTestId)
                    handleError((it as? RetrofitException), bundle, "ATTEMPT_API")
                })
        )
    }

    /**
     * Builds {"folderIds": [id]}, a one-element array; through Gson's JsonArray.add(String), a
     * null id becomes a JSON null element.
     */
    fun buildDeleteFolderRequest(id: String?): m_2 {
        return m_2().also {
            val folderId = h_2()
            folderId.add(id)
            it.add("folderIds", folderId)
        }
    }

    fun getDeleteFolderLiveData(): LiveData<Resource<BaseResponseModel>> {
        return deleteFolderLiveData
    }

    /**
     * The test is removed by sending this flag, while the test id itself is passed separately to
     * removeFreeTest.
     */
    fun buildDeleteTestRequest(): m_2 {
        return m_2().also {
            it.addProperty("isRemoved", true)
        }
    }

    fun getDeleteTestLiveData(): LiveData<Resource<BaseResponseModel>> {
        return deleteTestLiveData
    }

    fun getFolderId(): String? {
        return folderId
    }

    fun getSearchPublisher(): PublishSubject<String> {
        return searchPublisher
    }

    fun getSearchText(): String? {
        return searchText
    }

    fun getStudentListLiveData(): LiveData<Resource<ResponseData>> {
        return studentListLiveData
    }

    fun getTutorListLiveData(): LiveData<Resource<ResponseData>> {
        return tutorListLiveData
    }

    /**
     * Sends the current paging, folder, search and sort state; unlike the tutor call, it also
     * sends the org id.
     */
    fun fetchStudentList() {
        loading = true
        studentListLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager
                .getStudentFreeTests(
                    dataManager.getAccessToken(),
                    folderId,
                    dataManager.getOrgId(),
                    pageSize,
                    offset,
                    searchText,
                    sortOrder
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A full page means more items may follow
                    it.responseData?.testFolderList?.let { list ->
                        if (list.size < pageSize) {
                            // With pageSize 20 and offset 0, a reply of 20 rows sets hasMore to
                            // true and offset to 20, and a following reply of 7 rows sets hasMore
                            // to false and leaves offset at 20. When testFolderList is null,
                            // neither field changes.
                            hasMore = false
                        } else {
                            hasMore = true
                            offset += pageSize
                        }
                    }
                    loading = false
                    // When responseData is null, no further value is posted, so observers stay on
                    // the loading state.
                    if (it.responseData != null) {
                        studentListLiveData.value = Resource.success(it.responseData)
                    }
                }, {
                    loading = false
                    studentListLiveData.value = Resource.error(null)
                    // No bundle is needed, because a retry reruns the call with whatever the
                    // paging and filter fields hold at that time.
                    handleError((it as? RetrofitException), null, "LISTING_API_STUDENT")
                })
        )
    }

    fun getHasMore(): Boolean {
        return hasMore
    }

    fun getLoading(): Boolean {
        return loading
    }

    fun fetchTutorList() {
        loading = true
        tutorListLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager
                .getTutorFreeTests(
                    dataManager.getAccessToken(),
                    folderId,
                    pageSize,
                    offset,
                    searchText,
                    sortOrder
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({

                    // Same paging rule as the student list: only a full page advances offset and
                    // keeps hasMore true.
                    it.responseData?.testFolderList?.let { list ->
                        if (list.size < pageSize) {
                            hasMore = false
                        } else {
                            hasMore = true
                            offset += pageSize
                        }
                    }
                    loading = false
                    if (it.responseData != null) {
                        tutorListLiveData.value = Resource.success(it.responseData)
                    }
                }, {
                    loading = false
                    tutorListLiveData.value = Resource.error(null)
                    handleError((it as? RetrofitException), null, "LISTING_API_TUTOR")
                })
        )
    }


    fun canAccessTests(): Boolean {
        // A logged-in tutor always gets access; for anyone else, both the test and resource access
        // settings must pass ViewUtils.isNotShown.
        return (isTutor() && isLoggedIn()) || (ViewUtils.isNotShown(dataManager.getTestAccessSetting())
                && ViewUtils.isNotShown(dataManager.getResourceAccessSetting()))
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun setFolderId(folderId: String?) {
        this.folderId = folderId
    }

    fun setSearchText(searchText: String?) {
        this.searchText = searchText
    }

    fun setSortOrder(sortOrder: String?) {
        this.sortOrder = sortOrder
    }

    /**
     * Lets callers stop further paging directly, without changing offset.
     */
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun observeSearchText() {
        // Only the last value after 750 ms of silence is delivered, so "ab" followed by "abc"
        // within that time yields only "abc". This sets searchText but does not fetch or reset
        // paging by itself. The error handler only prints the stack trace, and the subscription
        // ends on the first error.
        compositeDisposable.add(getSearchPublisher()
            .debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setSearchText(it)
                searchLoadingLiveData.value = true
            }, Throwable::printStackTrace)
        )
    }

    // Repeats the failed call named by type
    override fun handleApiRetry(bundle: Bundle?, type: String?) {
        // Type tags that are not listed here are ignored. The folder and shared-link retries are
        // skipped when their id is missing from the bundle, but deleteTest is called even with a
        // null id.
        when(type){
            "DELETE_API_FOLDER" -> {
                bundle?.getString("DELETE_FOLDER_ID")?.let { deleteFolder(it) }
            }
            "DELETE_API_TEST" -> {
                deleteTest(bundle?.getString("DELETE_TEST_ID"))
            }
            "ATTEMPT_API" -> {
                bundle?.getString("SHARED_TEST_ID")?.let { fetchSharedTestUrl(it) }
            }
            "LISTING_API_TUTOR" -> {
                fetchTutorList()
            }
            "LISTING_API_STUDENT" -> {
               fetchStudentList()
            }
        }
    }

    /**
     * Puts paging back to the first page without touching folderId, searchText or sortOrder, so
     * the next fetch starts at offset 0.
     */
    fun resetPaging() {
        offset = 0
        pageSize = 20
        hasMore = false
        loading = false
    }

    /**
     * Reads the user type stored in dataManager instead of asking baseView.
     */
    fun isParent(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.PARENT.value

    fun shouldShowHeader(): Boolean = isTutor()

    /**
     * Returns the same value as getFolderId.
     */
    val parentFolderId: String?
        get() = folderId
}
