/*
 * Runs TimetablePresenter against ApiStandIn, whose url is written into AppConfig.baseUrl while
 * the field is initialised, so the data manager built in the test reaches it. The server is
 * stopped after each test. The single test attaches an anonymous view that is both a
 * FakePaymentFlowView and a TimetableView, fetches one timetable, and checks what reached the
 * view.
 */
package timetable

import app.injection.FakePaymentFlowView
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent
import config.AppConfig
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class TimetablePresenterTest {

    private val standIn = ApiStandIn().start().also { AppConfig.baseUrl = it.url }

    @After
    fun stop() = standIn.stop()

    @Test
    fun theClassesFromADateShowAsTheLastPage() {
        // Each showTimetableEvents call adds its event count and date, so a second call, such as
        // another page, would make this list longer than one and fail the first assert.
        val shown = ArrayList<Pair<Int, String?>>()
        val view = object : FakePaymentFlowView(), TimetableView {
            override fun showTimetableEvents(events: ArrayList<TimetableEvent>, date: String?, append: Boolean?) { shown.add(events.size to date) }
            override fun showTestLink(testLink: TestLinkModel.TestLink, test: TestBaseModel) {}
            override fun showDeleteSuccess() {}
        }
        val presenter = TimetablePresenter<TimetableView>(FakePaymentFlowView.dataManager("student-token"), FakePaymentFlowView.schedulers, CompositeDisposable())
        presenter.attachView(view)

        presenter.fetchTimetable("2024-03-01", null, hashSetOf(1), 0, true)

        assertEquals(listOf(2 to "2024-03-01"), shown)
        // False here means the fetched page counts as the last one.
        assertFalse(presenter.isHasMore())
        // Both the view's started and ended values must be exactly 1 after the single fetch.
        assertEquals(1 to 1, view.started to view.ended)
    }
}
