/*
 * Lists the callbacks the performance presenter uses to push courses, batches, performance
 * results, batch filter items and the empty state to the screen, on top of PaymentFlowView.
 */
package performance

import app.injection.PaymentFlowView
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

interface PerformanceView : PaymentFlowView {
    fun showCourses(coursesList: ArrayList<CourseModel>)
    fun showBatches(batches: ArrayList<BatchProgressModel>)
    /**
     * Receives unfiltered tab results only when they are non-empty, but receives every filtered
     * result.
     */
    fun showPerformance(performanceResponse: PerformanceResponseModel)
    fun showBatchFilter(bottomSheetModals: List<MyBottomSheetDTO>)
    fun showEmptyState()
}
