/*
 * Loads a batch's tests, pages through them by offset, runs a debounced search over them and
 * fetches one test's link, publishing each result as a Resource through LiveData.
 * getBatchTestsData fills paginationParams with the first page, and getNextTestSet appends later
 * pages to either the plain or the search params. buildTestItems inserts a header item wherever
 * testDateType changes. Network calls subscribe on the io scheduler, deliver on ui and are held in
 * compositeDisposable. First-page and link failures pass a bundle and tag to handleApiError, and
 * onRetry reads them back to repeat the call.
 */
package testlist

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.tests.BatchTestModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import scheduler.SchedulerProvider

class BatchDetailsTestsViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener by base {

    init {
        // Registers this view model as the activity's retry listener, so a retry comes back to
        // onRetry below.
        base.setRetryListener(this)
    }

    private val testListState: MutableLiveData<Resource<PaginationResponseData>> = MutableLiveData()
    private val batchTestsState: MutableLiveData<Resource<BatchTestDataFetched>> = MutableLiveData()
    private val testLinkState: MutableLiveData<Resource<TestLinkFetched>> = MutableLiveData()

    private var searchJob: Job? = null
    /**
     * Set by resetSearchResults and cleared by each new query; the shouldSkip check built in
     * onTestSearchQueryChanged reads it to drop search responses that arrive after a reset.
     */
    private var endReached: Boolean = false

    /**
     * Holds the unfiltered list; its hasMore stays at the default until the first page returns.
     */
    private val paginationParams: TestListPaginationParams by lazy { TestListPaginationParams() }
    /**
     * Starts with hasMore true so that the first search page is actually requested.
     */
    private val searchPaginationParams: TestListPaginationParams by lazy { TestListPaginationParams(hasMore = true) }

    fun getBatchTestsLiveData(): LiveData<Resource<BatchTestDataFetched>> = batchTestsState

    fun getTestListLiveData(): LiveData<Resource<PaginationResponseData>> = testListState

    fun getTestLinkLiveData(): LiveData<Resource<TestLinkFetched>> = testLinkState

    /**
     * Returns a copy, so callers cannot change the stored dataSet.
     */
    fun getCurrentTests(): MutableList<TestListItemModel> = ArrayList(paginationParams.dataSet)

    /**
     * Setting endReached makes an in-flight search response be skipped, and the search params are
     * reset with hasMore true for the next query.
     */
    fun resetSearchResults() {
        endReached = true
        resetParams(searchPaginationParams, hasMore = true)
    }

    private fun fetchBatchTestPage(
        batchCode: String,
        searchQuery: String? = null,
        offset: Int = 0,
        limit: Int = 20,
        onSuccess: (BatchTestModel, String) -> Unit,
        onError: (Throwable, String) -> Unit
    ) {
        // Students send no tutor id; other users send the one stored in dataManager.
        val tutorId = if (base.isStudent()) null else dataManager.getTutorId()

        val observable = dataManager.getBatchTests(
            dataManager.getAccessToken(),
            batchCode,
            tutorId,
            searchQuery,
            limit,
            offset
        )!!.subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())

        // Both callbacks also receive batchCode, so the failure handlers can build a retry bundle.
        compositeDisposable.add(observable.subscribe(
            { response -> onSuccess(response!!, batchCode) },
            { error -> onError(error, batchCode) }
        ))
    }

    fun getNextTestSet(
        batchCode: String,
        searchQuery: String?,
        shouldSkip: (() -> Boolean)?
    ) {
        // A null query selects the plain list; any non-null query, even an empty one, uses the
        // search params.
        val params: TestListPaginationParams = if (searchQuery == null) {
            paginationParams
        } else {
            searchPaginationParams
        }

        // Copied before the request, so the new page is appended to the list as it stood at call
        // time.
        val current: MutableList<TestListItemModel> = ArrayList<TestListItemModel>().also {
            it.addAll(params.dataSet)
        }

        // With nothing more to load, no request is made and the cached list is published again
        // with its flag false.
        if (!params.hasMore) {
            testListState.postValue(Resource.success(PaginationResponseData(searchQuery, false, current)))
            return
        }

        testListState.postValue(Resource.loading())

        // limit keeps its default of 20, which matches the full-page check in updatePagination.
        fetchBatchTestPage(
            batchCode = batchCode,
            searchQuery = searchQuery,
            offset = params.offset,
            onSuccess = { response, code ->
                onNextTestSetFetchSuccess(shouldSkip, current, this, searchQuery, params, response, code)
            },
            onError = { error, code -> onNextTestSetFetchFailure(shouldSkip, this, error, code) }
        )
    }

    private fun onNextTestSetFetchSuccess(
        shouldSkip: (() -> Boolean)?,
        current: MutableList<TestListItemModel>,
        viewModelInstance: BatchDetailsTestsViewModel,
        searchQuery: String?,
        params: TestListPaginationParams,
        response: BatchTestModel,
        batchCode: String
    ) {
        // A stale response is dropped without changing any state.
        if (shouldSkip?.invoke() == true) {
            return
        }

        val batchTestModel = response.batchTests
        val testsFetched = batchTestModel?.tests

        // A response without tests is handled as a failure with a null error.
        if (testsFetched == null) {
            onNextTestSetFetchFailure(shouldSkip, viewModelInstance, error = null, batchCode = batchCode)
            return
        }

        // Passing the last shown item lets buildTestItems skip a header when the new page
        // continues the same date type.
        val testsWithHeadersList: List<TestListItemModel> = buildTestItems(current.lastOrNull(), testsFetched)
        current.addAll(testsWithHeadersList)

        // A separate list is posted, so observers do not share the buffer that is stored below.
        val listResource = Resource.success(
            PaginationResponseData(searchQuery, true, listOf(*current.toTypedArray()))
        )
        viewModelInstance.testListState.postValue(listResource)

        // Paging state is advanced only on success, and dataSet is replaced by the combined list
        // so the next call continues from it.
        updatePagination(params, testsFetched)
        params.dataSet.clear()
        params.dataSet.addAll(current)
    }


    private fun onNextTestSetFetchFailure(
        shouldSkip: (() -> Boolean)?,
        viewModelInstance: BatchDetailsTestsViewModel,
        error: Throwable?,
        batchCode: String
    ) {
        if (shouldSkip?.invoke() == true) {
            return
        }

        // No bundle or tag is passed, so onRetry has nothing to repeat for a page failure.
        viewModelInstance.handleApiError(error as? RetrofitException, null, null)
        viewModelInstance.testListState.postValue(Resource.error(null))
    }

    fun getBatchTestsData(batchCode: String) {
        batchTestsState.postValue(Resource.loading())

        // hasMore stays false until onTestDataFetchSuccess sets it, so getNextTestSet called in
        // the meantime republishes the cached list without making a request.
        paginationParams.hasMore = false
        paginationParams.offset = 0

        fetchBatchTestPage(
            batchCode = batchCode,
            offset = paginationParams.offset,
            onSuccess = { model, code -> onTestDataFetchSuccess(this, model, code) },
            onError = { error, code -> onTestDataFetchFailure(this, error, code) }
        )
    }

    fun fetchTestLink(test: TestBaseModel) {
        testLinkState.postValue(Resource.loading())

        compositeDisposable.add(dataManager.getTestLink(
            dataManager.getAccessToken(),
            test.batchTestId
        ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
            { response ->
                testLinkState.postValue(
                    Resource.success(
                        TestLinkFetched(
                            response.testLink,
                            test
                        )
                    )
                )
            },
            { error ->
                val bundle = Bundle().apply {
                    // Stored so that onRetry can fetch the link for the same test again.
                    putParcelable("PARAM_BATCH_TEST", test)
                }
                base.handleApiError(error as? RetrofitException, bundle, "TEST_LINK_API")
                testLinkState.postValue(Resource.error(null))
            }
        ))
    }

    /**
     * Example: lastItem is content of type 1 and the new types are 1, 1, 2, giving content,
     * content, header 2, content; with no lastItem the list is header 1, content, content, header
     * 2, content.
     */
    fun buildTestItems(lastItem: TestListItemModel? = null, newDataSet: List<TestBaseModel>): List<TestListItemModel> {
        if (newDataSet.isEmpty()) return emptyList()

        val testDateType = newDataSet.first().testDateType
        // A null lastItem gives null here, which differs from any Int, so a header always opens
        // the list.
        val firstItemTestDateType =
            (lastItem as TestListContentModel?)?.data?.testDateType
        val finalList = mutableListOf<TestListItemModel>()

        if (firstItemTestDateType != testDateType) {
            val header = TestListHeaderModel(testDateType)
            finalList.add(header)
        }
        var previousType = testDateType
        newDataSet.forEach {
            if (previousType != it.testDateType) {
                finalList.add(TestListHeaderModel(it.testDateType))
                finalList.add(TestListContentModel(it))
                previousType = it.testDateType
            } else {
                finalList.add(TestListContentModel(it))
            }
        }
        return finalList
    }

    /**
     * Example: 20 items sets hasMore true, while 7 or 0 items set it false.
     */
    fun updatePagination(params: TestListPaginationParams, list: List<*>) {
        // a full page of 20 means more items may follow
        params.hasMore = list.isNotEmpty() && list.size >= 20
        // The offset grows by the items received, for example 0, then 20, then 40.
        params.offset += list.size
    }

    fun onTestSearchQueryChanged(batchCode: String, searchQuery: String) {
        // Cancels the pending debounce, so only the latest query gets searched.
        searchJob?.cancel()
        endReached = false
        searchJob = viewModelScope.launch(Dispatchers.Main) {
            // debounce typing before searching
            delay(500)
            // A blank query starts no search and leaves the previous results in place.
            if (isActive && !searchQuery.isBlank()) {
                resetParams(searchPaginationParams, hasMore = true)
                // The captured job makes shouldSkip true once a newer search replaces searchJob or
                // endReached is set.
                val job = coroutineContext[Job]
                getNextTestSet(batchCode, searchQuery) { endReached || searchJob !== job }
            }
        }
    }

    fun matchesTestDateType(testDateType: Int) =
        testDateType == dataManager.getDefaultTestDateType()

    /**
     * The tags and bundle keys match those written by onTestDataFetchFailure and the link error
     * handler.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "Batch_Tests_API" -> bundle?.getString("param_batch_code")?.let(::getBatchTestsData)
            "TEST_LINK_API" -> bundle?.getParcelable<TestBaseModel?>("PARAM_BATCH_TEST")?.let(::fetchTestLink)
        }
    }

    private fun onTestDataFetchSuccess(
        viewModelInstance: BatchDetailsTestsViewModel,
        response: BatchTestModel,
        batchCode: String
    ) {
        val batchTestModel = response.batchTests
        if (batchTestModel != null) {
            // The first page has no previous item, so its list always starts with a header.
            val tests = buildTestItems(newDataSet = batchTestModel.tests)
            viewModelInstance.batchTestsState.postValue(
                Resource.success(
                    BatchTestDataFetched(
                        listOf(*tests.toTypedArray()),
                        batchTestModel.studentCount,
                        batchTestModel.scoreboardSummary,
                        batchTestModel.canWinCard
                    )
                )
            )
            // Moves the offset from 0 to the size of the first page, and makes the first page's
            // items the base that later pages extend.
            updatePagination(viewModelInstance.paginationParams, batchTestModel.tests)
            viewModelInstance.paginationParams.dataSet.clear()
            viewModelInstance.paginationParams.dataSet.addAll(tests)
            return
        }

        // A missing batchTests is handled as a failure with a null error.
        onTestDataFetchFailure(viewModelInstance, error = null, batchCode = batchCode)
    }

    private fun onTestDataFetchFailure(
        viewModelInstance: BatchDetailsTestsViewModel,
        error: Throwable?,
        batchCode: String
    ) {
        val bundle = Bundle().apply {
            putString("param_batch_code", batchCode)
        }
        // The bundle and tag let onRetry call getBatchTestsData again with the same batch code.
        base.handleApiError(error as? RetrofitException, bundle, "Batch_Tests_API")
        viewModelInstance.batchTestsState.postValue(Resource.error(null))
    }

    companion object
}
