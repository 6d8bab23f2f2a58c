/*
 * Fetches one user's courses tab and passes the result to a CoursesView. It remembers the user id
 * and the course list so later checks can compare them with the signed-in user. fetchCourses must
 * run before hasNoPurchases can answer true; until then courses is null and it returns false. A
 * failed fetch goes to handleError with a bundle and a tag, and retryApi reads them back to repeat
 * the same request.
 */
package courses

import android.os.Bundle
import app.support.CardTypes
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import permissions.Permission
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Loads the courses a profiled user has bought (the profile's courses tab). */
class CoursesPresenter<V : CoursesView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    private var userId: Int? = null
    private var courses: List<Any>? = null

    /**
     * A null tab category is sent to the API as -1, and the same -1 is put in the retry bundle.
     */
    fun fetchCourses(userId: Int, tabCategory: Int?) {
        this.userId = userId
        view?.showRefreshing()
        compositeDisposable.add(
            dataManager.getCoursesData(dataManager.getAccessToken(), userId, tabCategory ?: -1)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.hideRefreshing()
                    view.setLoading(false)
                    val data = response.data?.responseData
                    courses = data?.courses.orEmpty()
                    // After orEmpty, courses is never null, so an absent list shows the empty
                    // state just as an empty one does.
                    if (courses.isNullOrEmpty()) view.showEmptyState() else view.showCourses(data)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    view.hideRefreshing()
                    view.setLoading(false)
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error),
                        Bundle().apply { putInt("PARAM_USER_ID", userId); putInt("PARAM_TAB", tabCategory ?: -1) }, "API_COURSES")
                })
        )
    }

    override fun retryApi(bundle: Bundle?, tag: String?) {
        // Only this presenter's own tag is handled. A stored tab of -1 is passed on as -1, which
        // matches the original call.
        if (tag == "API_COURSES" && bundle != null) fetchCourses(bundle.getInt("PARAM_USER_ID"), bundle.getInt("PARAM_TAB"))
    }

    /** Whether someone else's profile is shown and that user has bought nothing. */
    fun hasNoPurchases(): Boolean = courses?.isEmpty() == true && userId != dataManager.getCurrentUserId()

    /** Whether the viewer has no store of their own to open courses in (not a student). */
    fun isEmpty(): Boolean = dataManager.getCurrentUserType() != CardTypes.UserType.STUDENT.value

    fun getPermissions(vararg permissions: String): Array<Permission> =
        permissions.mapNotNull { Permission.fromManifestPermission(it) }.toTypedArray()
}
