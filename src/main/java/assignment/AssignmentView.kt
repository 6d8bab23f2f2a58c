/*
 * Screen contract the assignments presenter drives: full, extra or empty assignment lists, batch
 * and course filter options, and the loading indicator, on top of PaymentFlowView.
 */
package assignment

import app.injection.PaymentFlowView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel

interface AssignmentView : PaymentFlowView {
    fun showAssignments(batches: ArrayList<AssignmentModel>)
    fun showMoreAssignments(batches: ArrayList<AssignmentModel>)
    fun showNoAssignments()
    fun showBatches(batches: ArrayList<BatchProgressModel>)
    fun showCourseFilters(Courses: ArrayList<CourseModel>)
    fun hideLoading()
    fun setLoading(loading: Boolean)
}
