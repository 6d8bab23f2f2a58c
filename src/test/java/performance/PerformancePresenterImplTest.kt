package performance

import app.injection.FakePaymentFlowView
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import config.AppConfig
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class PerformancePresenterImplTest {

    private val standIn = ApiStandIn().start().also { AppConfig.baseUrl = it.url }

    @After
    fun stop() = standIn.stop()

    @Test
    fun aStudentsTestsShowAndAStudentWithoutTestsGetsTheEmptyState() {
        val shown = ArrayList<Any>()
        // Only showPerformance and showEmptyState record anything. The other callbacks are left
        // empty because this test does not check them.
        val view = object : FakePaymentFlowView(), PerformanceView {
            override fun showCourses(coursesList: ArrayList<CourseModel>) {}
            override fun showBatches(batches: ArrayList<BatchProgressModel>) {}
            override fun showPerformance(performanceResponse: PerformanceResponseModel) { shown.add(performanceResponse.data.performanceData.size) }
            override fun showBatchFilter(bottomSheetModals: List<MyBottomSheetDTO>) {}
            override fun showEmptyState() { shown.add("empty") }
        }
        val presenter = PerformancePresenterImpl<PerformanceView>(FakePaymentFlowView.dataManager("tutor-token"), FakePaymentFlowView.schedulers, CompositeDisposable())
        presenter.attachView(view)

        // The first argument is the only one that differs between these two calls. With 101 two
        // performance entries come back; with 102 the empty state is shown.
        presenter.loadPerformanceTabs(101, 5, 1)
        presenter.loadPerformanceTabs(102, 5, 1)
        // Filtering 101 by the set {12} leaves one entry, which is the final 1 in the recorded
        // list.
        presenter.loadFilteredPerformance(101, 5, 1, hashSetOf(12), null, null, null, null)

        assertEquals(listOf<Any>(2, "empty", 1), shown)
    }
}
