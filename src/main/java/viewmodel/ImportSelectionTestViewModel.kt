/*
 * Pages through the tests that can be imported. The first page (offset 0) goes to testsPageOne and
 * each later page to testsPageTwo, so the screen can replace or append. Callers set the folder,
 * batch, DIY flag and search query first, then call fetchTests. A refresh resets the offset and
 * bumps requestId, and any response whose captured id no longer matches is dropped, so an older
 * search can't overwrite a newer one. Failures go to the activity tagged by page, and onRetry
 * reruns fetchTests with the refresh flag saved in the bundle.
 */
package viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportSelectionTestFragment
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The shareable tests (or a batch's tests) to import, 20 a page: page one and the pages after it. */
class ImportSelectionTestViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseView: BaseActivity2,
) : ViewModel(), ApiRetryListener {

    val testsPageOne = MutableLiveData<Resource<ArrayList<TestFolderListItem>>>()
    val testsPageTwo = MutableLiveData<Resource<ArrayList<TestFolderListItem>>>()

    private val pageSize = 20
    private var offset = 0
    private var loading = false
    /**
     * Starts false and becomes true only after a response whose running offset is still below the
     * server's total.
     */
    private var hasMore = false
    private var parentFolderId: String? = null
    /**
     * -1 means no batch, so the shareable tests call is used instead of the batch mapping.
     */
    private var batchId = -1
    private var diyBatch = false
    private var searchQuery: String? = null
    private var requestId = 0

    init {
        baseView.setRetryListener(this)
    }

    fun isLoading() = loading

    fun hasMore() = hasMore

    fun setParentFolderId(id: String?) {
        parentFolderId = id
    }

    fun setBatchId(id: Int) {
        batchId = id
    }

    fun setDiyBatch(isDiyBatch: Boolean) {
        diyBatch = isDiyBatch
    }

    fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    /**
     * Only null counts as no search; an empty query still reads as active.
     */
    fun isSearchActive() = searchQuery != null

    override fun getOrganizationDetails(): OrganizationDetails? = baseView.getOrganizationDetails()

    fun searchTests(refresh: Boolean) = fetchTests(refresh)

    fun fetchTests(refresh: Boolean) {
        if (refresh) {
            offset = 0
            requestId++
        }
        val id = requestId
        val firstPage = offset == 0
        val page = if (firstPage) testsPageOne else testsPageTwo
        loading = true
        page.value = Resource.loading()
        val token = dataManager.getAccessToken()
        // A missing parent folder is sent as "0". The batch call also sends the DIY flag as 1 or
        // 0.
        val request = if (batchId == -1) dataManager.getShareableTests(token, parentFolderId ?: "0", pageSize, offset, searchQuery)
        else dataManager.getBatchTestMapping(token, parentFolderId ?: "0", pageSize, offset, searchQuery, if (diyBatch) 1 else 0, batchId)
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (id != requestId) return@subscribe
                    val tests = it.responseData?.testFolderList ?: arrayListOf()
                    offset += tests.size
                    // With a total of 45, pages of 20, 20 and 5 move offset to 20, 40 and 45, so
                    // hasMore is true, true, then false. A missing total counts as 0.
                    hasMore = offset < (it.responseData?.total ?: 0)
                    loading = false
                    page.value = Resource.success(tests)
                }, {
                    if (id != requestId) return@subscribe
                    loading = false
                    page.value = Resource.error(it)
                    // offset is untouched on failure, so a retry asks for the same page again.
                    handleError(it as? RetrofitException, Bundle().apply { putBoolean("refresh", refresh) },
                        if (firstPage) ImportSelectionTestFragment.pageOneTag else ImportSelectionTestFragment.pageTwoTag)
                })
        )
    }

    override fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) = baseView.handleError(error, bundle, tag)

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == ImportSelectionTestFragment.pageOneTag || tag == ImportSelectionTestFragment.pageTwoTag) {
            fetchTests(bundle?.getBoolean("refresh") ?: false)
        }
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }
}
