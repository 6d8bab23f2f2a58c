/*
 * Declares the presenter operations for a performance screen. They load courses, batches, tab data
 * and filtered data by nullable organization, tab and sub-tab ids, turn batches into filter items,
 * and report whether the current user is a parent.
 */
package performance

import app.injection.BasePresenter2
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel

interface PerformancePresenter<V : PerformanceView> : BasePresenter2<V> {
    fun loadCoursesPerformance(organizationId: Int?, tabId: Int?)
    fun loadBatchesPerformance(organizationId: Int?, tabId: Int?)
    fun loadPerformanceTabs(organizationId: Int?, tabId: Int?, subTabId :Int?)
    fun loadFilteredPerformance(
        organizationId: Int?,
        tabId: Int?,
        subTabId :Int?,
        batchIds: HashSet<Int>?,
        courseIds: HashSet<Int>?,
        startTime: String?,
        endTime: String?,
        testTypes: HashSet<Int>?)
    fun prepareBatchFilter(batches :List<BatchProgressModel>)


    fun isParent(): Boolean
}
