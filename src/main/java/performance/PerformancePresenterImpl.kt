/*
 * Implements the performance presenter with RxJava. Each loader returns early unless the view is
 * attached and its ids are non-null. It then runs a DataManager request on the io scheduler,
 * delivers the result on the ui scheduler, and adds the subscription to the shared
 * CompositeDisposable. On failure it packs its own arguments into a Bundle under a string tag and
 * passes that to handleException. retryApiCall later reads the same tag and keys and calls the
 * same loader again, so the keys written and the keys read must stay in step.
 */
package performance

import android.os.Bundle
import app.support.DateUtils2
import io.reactivex.disposables.CompositeDisposable
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import data.DataManager
import javax.inject.Inject
import scheduler.SchedulerProvider

class PerformancePresenterImpl<V : PerformanceView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PerformancePresenter<V> {

    /**
     * Does nothing when either id is null. The error path stores both ids so that a retry can
     * rebuild the same request.
     */
    override fun loadBatchesPerformance(organizationId: Int?, tabId: Int?) {
        if (!isViewAttached) return
        if (organizationId != null && tabId != null) {
            view.onSuccess()
            compositeDisposable.add(dataManager.getPerformanceBatches(
                dataManager.accessToken,
                organizationId,
                tabId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    // The attachment check just above is repeated inside each callback because the
                    // view can detach while the request is in flight.
                    view.onNetworkError()
                    view.showBatches(response.data.responseData)
                }, { throwable ->
                    if (!isViewAttached) return@subscribe
                    view.onNetworkError()
                    val bundle = Bundle()
                    bundle.putInt(EXTRA_USER_ID, organizationId)
                    bundle.putInt(EXTRA_TAB_CATEGORY_ID, tabId)
                    // A throwable that is not a RetrofitException reaches handleException here as
                    // null. In the tab and filter loaders, such a throwable skips handleException
                    // entirely.
                    handleException(throwable as? RetrofitException, bundle, API_FETCH_PERFORMANCE_BATCHES_DATA)
                }))
        }

    }

    /**
     * Courses are shown only when data, responseData and courses are all non-null. Any null along
     * that chain leaves the view unchanged, and no empty state is shown.
     */
    override fun loadCoursesPerformance(organizationId: Int?, tabId: Int?) {
        if (!isViewAttached) return
        if (organizationId != null && tabId != null) {
            view.onSuccess()
            compositeDisposable.add(dataManager.getPerformanceCourses(
                dataManager.accessToken,
                organizationId,
                tabId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ coursesTabResponse ->
                    if (!isViewAttached) return@subscribe
                    view.onNetworkError()
                    val data = coursesTabResponse.data
                    if (data != null) {
                        val responseData = data.responseData
                        if (responseData != null) {
                            val courses = responseData.courses
                            if (courses != null) {
                                view.showCourses(courses)
                            }
                        }
                    }
                }, { throwable ->
                    if (!isViewAttached) return@subscribe
                    view.onNetworkError()
                    // Handle the error case
                    val bundle = Bundle()
                    bundle.putInt(EXTRA_USER_ID, organizationId)
                    bundle.putInt(EXTRA_TAB_CATEGORY_ID, tabId)
                    handleException(throwable as? RetrofitException, bundle, API_FETCH_PERFORMANCE_COURSE_DATA)
                }))
        }

    }

    /**
     * Maps each batch to a bottom-sheet item made of its name, a null second field and its
     * batchId, keeping the input order. An empty list gives an empty filter list.
     */
    override fun prepareBatchFilter(batches: List<BatchProgressModel>) {
        val bottomSheetItems = batches.map { batch ->
            MyBottomSheetDTO(
                batch.name,
                null,
                batch.batchId
            )
        }
        view.showBatchFilter(bottomSheetItems)
    }

    /**
     * All three ids must be non-null, otherwise no request is made.
     */
    override fun loadPerformanceTabs(organizationId: Int?, tabId: Int?, subTabId: Int?) {
        if (!isViewAttached) return
        if (organizationId != null && tabId != null && subTabId != null) {
            compositeDisposable.add(dataManager.getPerformanceTabs(
                dataManager.accessToken,
                organizationId,
                tabId,
                subTabId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ performanceResponse ->
                    if (!isViewAttached) return@subscribe
                    view.onNetworkError()
                    // An empty performanceData list goes to showEmptyState instead of
                    // showPerformance.
                    if (performanceResponse.data.performanceData.size > 0) {
                        view.showPerformance(performanceResponse)

                    } else {
                        view.showEmptyState()
                    }
                }, { throwable ->
                    if (!isViewAttached) return@subscribe
                    view.onNetworkError()
                    // 406 responses are not retried
                    if (throwable is RetrofitException && throwable.code != 406) {
                        // Throwables that are not a RetrofitException also skip this block, so no
                        // retry bundle is registered for them.
                        val bundle = Bundle()
                        bundle.putInt(EXTRA_USER_ID, organizationId)
                        bundle.putInt(EXTRA_TAB_CATEGORY_ID, tabId)
                        bundle.putInt(EXTRA_SUB_TAB_CATEGORY_ID, subTabId)
                        handleException(throwable, bundle, API_FETCH_PERFORMANCE_TABS)
                    }
                }))
        }

    }

    /**
     * The three id sets are turned into request parameters by DateUtils2.toRequestParam, and the
     * start and end times are passed on as given. Unlike loadPerformanceTabs, there is no empty
     * check here, and every successful response goes to showPerformance.
     */
    override fun loadFilteredPerformance(
        organizationId: Int?,
        tabId: Int?,
        subTabId: Int?,
        batchIds: HashSet<Int>?,
        courseIds: HashSet<Int>?,
        startTime: String?,
        endTime: String?,
        testTypes: HashSet<Int>?
    ) {
        if (!isViewAttached) return
        if (organizationId != null && tabId != null && subTabId != null) {
            compositeDisposable.add(dataManager.getFilteredPerformance(
                dataManager.accessToken,
                organizationId,
                tabId,
                subTabId,
                DateUtils2.toRequestParam(batchIds),
                DateUtils2.toRequestParam(courseIds),
                startTime,
                endTime,
                DateUtils2.toRequestParam(testTypes)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ performanceResponse ->
                    if (!isViewAttached) return@subscribe
                    view.onNetworkError()
                    view.showPerformance(performanceResponse)
                }, { throwable ->
                    if (!isViewAttached) return@subscribe
                    view.onNetworkError()
                    if (throwable is RetrofitException && throwable.code != 406) {
                        val bundle = Bundle()
                        bundle.putInt(EXTRA_USER_ID, organizationId)
                        bundle.putInt(EXTRA_TAB_CATEGORY_ID, tabId)
                        bundle.putInt(EXTRA_SUB_TAB_CATEGORY_ID, subTabId)
                        // The sets are stored as serializable HashSets, and retryApiCall reads
                        // them back with an as? HashSet<Int> cast. A null set stays null.
                        bundle.putSerializable(EXTRA_BATCHES_ID, batchIds)
                        bundle.putSerializable(EXTRA_COURSES_ID, courseIds)
                        bundle.putString(EXTRA_STARTTIME_ID, startTime)
                        bundle.putString(EXTRA_ENDTIME_ID, endTime)
                        bundle.putSerializable(EXTRA_TESTTYPE_ID, testTypes)
                        handleException(throwable, bundle, FETCH_PERFORMANCE_FILTER_BATCH_DETAIL)
                    }
                }))
        }

    }

    /**
     * The base retry runs first, and then the tag chooses which loader to call again. A null or
     * unrecognised tag gets only the base behaviour.
     */
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        super<BasePresenter>.retryApiCall(bundle, tag)
        if (tag != null) {
            when (tag) {
                API_FETCH_PERFORMANCE_BATCHES_DATA -> {
                    // Bundle.getInt returns 0 for a missing key, so with a non-null bundle the ids
                    // are never null and a missing key becomes 0. With a null bundle the ids are
                    // null, and the loader returns without a request.
                    val organizationId = bundle?.getInt(EXTRA_USER_ID)
                    val tabId = bundle?.getInt(EXTRA_TAB_CATEGORY_ID)
                    loadBatchesPerformance(organizationId, tabId)
                }
                API_FETCH_PERFORMANCE_COURSE_DATA -> {
                    val organizationId = bundle?.getInt(EXTRA_USER_ID)
                    val tabId = bundle?.getInt(EXTRA_TAB_CATEGORY_ID)
                    loadCoursesPerformance(organizationId, tabId)
                }
                API_FETCH_PERFORMANCE_TABS -> {
                    val organizationId = bundle?.getInt(EXTRA_USER_ID)
                    val tabId = bundle?.getInt(EXTRA_TAB_CATEGORY_ID)
                    val subTabId = bundle?.getInt(EXTRA_SUB_TAB_CATEGORY_ID)
                    loadPerformanceTabs(organizationId, tabId, subTabId)
                }
                FETCH_PERFORMANCE_FILTER_BATCH_DETAIL -> {
                    val organizationId = bundle?.getInt(EXTRA_USER_ID)
                    val tabId = bundle?.getInt(EXTRA_TAB_CATEGORY_ID)
                    val subTabId = bundle?.getInt(EXTRA_SUB_TAB_CATEGORY_ID)
                    // The as? cast yields null when the key is absent or holds something other
                    // than a HashSet. The element type is not checked at runtime.
                    val batchIds = bundle?.getSerializable(EXTRA_BATCHES_ID) as? HashSet<Int>
                    val courseIds = bundle?.getSerializable(EXTRA_COURSES_ID) as? HashSet<Int>
                    val startTime = bundle?.getString(EXTRA_STARTTIME_ID)
                    val endTime = bundle?.getString(EXTRA_ENDTIME_ID)
                    val testTypes = bundle?.getSerializable(EXTRA_TESTTYPE_ID) as? HashSet<Int>


                    loadFilteredPerformance(
                        organizationId,
                        tabId,
                        subTabId,
                        batchIds,
                        courseIds,
                        startTime,
                        endTime,
                        testTypes
                    )
                }
            }
        }
    }

    /**
     * These constants are the retry tags and bundle keys shared by the error paths and
     * retryApiCall. Each value is identical to its constant's name.
     */
    companion object {
        private const val API_FETCH_PERFORMANCE_COURSE_DATA = "API_FETCH_PERFORMANCE_COURSE_DATA"
        private const val API_FETCH_PERFORMANCE_TABS = "API_FETCH_PERFORMANCE_TABS"
        private const val FETCH_PERFORMANCE_FILTER_BATCH_DETAIL = "FETCH_PERFORMANCE_FILTER_BATCH_DETAIL"

        private const val API_FETCH_PERFORMANCE_BATCHES_DATA = "API_FETCH_PERFORMANCE_BATCHES_DATA"
        private const val EXTRA_USER_ID = "EXTRA_USER_ID"
        private const val EXTRA_TAB_CATEGORY_ID = "EXTRA_TAB_CATEGORY_ID"
        private const val EXTRA_SUB_TAB_CATEGORY_ID = "EXTRA_SUB_TAB_CATEGORY_ID"
        private const val EXTRA_BATCHES_ID = "EXTRA_BATCHES_ID"
        private const val EXTRA_COURSES_ID = "EXTRA_COURSES_ID"
        private const val EXTRA_STARTTIME_ID = "EXTRA_STARTTIME_ID"
        private const val EXTRA_ENDTIME_ID = "EXTRA_ENDTIME_ID"
        private const val EXTRA_TESTTYPE_ID = "EXTRA_TESTTYPE_ID"

    }

    /**
     * Compares the stored current user type with the value of the TUTOR user type. isParent below
     * does the same with the PARENT value.
     */
    override fun isTutor() = dataManager.getCurrentUserType() == app.support.CardTypes.UserType.TUTOR.value

    override fun isParent() = dataManager.getCurrentUserType() == app.support.CardTypes.UserType.PARENT.value
}
