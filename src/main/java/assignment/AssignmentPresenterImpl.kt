/*
 * Loads the assignments tab's list and its filter options through the data manager, running each
 * request on the io scheduler and delivering results on the ui scheduler. Plain and filtered
 * fetches both go through load, which updates the view and, on failure, hands handleError a Bundle
 * of the request's arguments plus a tag. retryApi reads that Bundle back by the same keys and tag
 * to repeat the same call. Every subscription goes into the shared CompositeDisposable, and each
 * callback first checks that a view is still attached.
 */
package assignment

import android.os.Bundle
import app.support.CardTypes
import app.support.DateUtils2
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** The profile's assignments tab: the user's assignments, filtered by batches, courses, dates and test types. */
class AssignmentPresenterImpl<V : AssignmentView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), AssignmentPresenter<V> {

    /**
     * Compares the stored user type with the TUTOR value; isParent below does the same with
     * PARENT.
     */
    override fun isTutor() = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    override fun isParent() = dataManager.getCurrentUserType() == CardTypes.UserType.PARENT.value

    override fun fetchAssignments(userId: Int, tabCategory: Int?) {
        // A null tab is stored and sent as -1. A retry then passes -1 back as a non-null tab,
        // which again maps to -1, so the repeated request matches the first one.
        val bundle = Bundle().apply { putInt("PARAM_USER_ID", userId); putInt("PARAM_TAB", tabCategory ?: -1) }
        load(dataManager.getAssignmentsData(dataManager.getAccessToken(), userId, tabCategory ?: -1), bundle, "API_ASSIGNMENTS")
    }

    override fun fetchFilteredAssignments(userId: Int, tabCategory: Int?, batchIds: HashSet<Int>, courseIds: HashSet<Int>, startDate: String?, endDate: String?, testTypes: HashSet<Int>) {
        val bundle = Bundle().apply { putInt("PARAM_USER_ID", userId); putInt("PARAM_TAB", tabCategory ?: -1)
            // A Bundle holds integer lists, not sets, so each set is copied into an ArrayList here
            // and rebuilt as a HashSet in retryApi.
            putIntegerArrayList("PARAM_BATCH_IDS", ArrayList(batchIds)); putIntegerArrayList("PARAM_COURSE_IDS", ArrayList(courseIds))
            putString("PARAM_START_DATE", startDate); putString("PARAM_END_DATE", endDate); putIntegerArrayList("PARAM_TEST_TYPES", ArrayList(testTypes)) }
        load(dataManager.getAssignmentsDataFiltered(dataManager.getAccessToken(), userId, tabCategory ?: -1, DateUtils2.toRequestParam(batchIds),
            DateUtils2.toRequestParam(courseIds), startDate, endDate, DateUtils2.toRequestParam(testTypes)), bundle, "API_ASSIGNMENTS_FILTERED")
    }

    private fun load(request: Observable<TabListResponseDataModel<AssignmentModel>>, bundle: Bundle, tag: String) {
        view.onSuccess()
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    view.setLoading(false)
                    val list = response.data.responseData
                    if (list.isEmpty()) view.showNoAssignments() else view.showAssignments(list)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    view.setLoading(false)
                    // Errors that are not a RetrofitException are wrapped with unexpectedError, so
                    // handleError always receives a RetrofitException along with the saved
                    // arguments.
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), bundle, tag)
                })
        )
    }

    /**
     * Filter option loads keep no Bundle and call nothing on the view when they fail, so retryApi
     * has no tag for them.
     */
    override fun fetchBatches(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getBatchProgressData(dataManager.getAccessToken(), userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) view.showBatches(it.data.responseData) }, {})
        )
    }

    /**
     * A null data, responseData or courses list becomes an empty ArrayList, so showCourseFilters
     * never gets null.
     */
    override fun fetchCourses(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getCoursesData(dataManager.getAccessToken(), userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) view.showCourseFilters(ArrayList(it.data?.responseData?.courses.orEmpty())) }, {})
        )
    }

    /**
     * Only the two assignment tags are handled. A missing list key comes back as an empty set, and
     * a missing date comes back as null.
     */
    override fun retryApi(bundle: Bundle?, tag: String?) {
        if (tag == "API_ASSIGNMENTS" && bundle != null) fetchAssignments(bundle.getInt("PARAM_USER_ID"), bundle.getInt("PARAM_TAB"))
        if (tag == "API_ASSIGNMENTS_FILTERED" && bundle != null) fetchFilteredAssignments(bundle.getInt("PARAM_USER_ID"), bundle.getInt("PARAM_TAB"),
            HashSet(bundle.getIntegerArrayList("PARAM_BATCH_IDS").orEmpty()), HashSet(bundle.getIntegerArrayList("PARAM_COURSE_IDS").orEmpty()),
            bundle.getString("PARAM_START_DATE"), bundle.getString("PARAM_END_DATE"), HashSet(bundle.getIntegerArrayList("PARAM_TEST_TYPES").orEmpty()))
    }
}
