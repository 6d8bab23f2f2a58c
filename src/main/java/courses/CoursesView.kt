/*
 * Callbacks that CoursesPresenter drives: refreshing is shown before a fetch, then hidden with
 * loading cleared, then either the courses or the empty state is shown.
 */
package courses

import app.injection.PaymentFlowView
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse

/** The profile's courses tab. */
interface CoursesView : PaymentFlowView {
    fun showCourses(data: CoursesTabResponse.Data.ResponseData?)
    fun showEmptyState()
    fun showRefreshing()
    fun hideRefreshing()
    fun setLoading(loading: Boolean)
}
