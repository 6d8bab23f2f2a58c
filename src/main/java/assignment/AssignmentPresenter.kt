/*
 * Contract for the assignments tab presenter: loading all or filtered assignments for a user and
 * tab, loading batch and course filter options, and reporting the parent role.
 */
package assignment

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface AssignmentPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun fetchAssignments(userId: Int, tabCategory: Int?)
    fun fetchFilteredAssignments(userId: Int, tabCategory: Int?, batchIds: HashSet<Int>, courseIds: HashSet<Int>, startDate: String?, endDate: String?, testTypes: HashSet<Int>)
    fun fetchBatches(userId: Int, tabCategory: Int)
    fun fetchCourses(userId: Int, tabCategory: Int)
    fun isParent(): Boolean
}
