/*
 * Drives BatchClassPresenter against an ApiStandIn signed in with a tutor token. Immediate
 * schedulers make each call complete before the next line, and a RecordingView logs the view
 * methods called. One test checks the start/end time rule. The other loads a batch's faculty and
 * adds a one-time class, then inspects the JSON the server stored.
 */
package app.batch2

import testsupport.signIn
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.data.model.batch.overview.Timing
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn
import testviews.ImmediateSchedulers
import testviews.RecordingView

@RunWith(RobolectricTestRunner::class)
class BatchClassPresenterTest {

    /**
     * Started when the test instance is built; JUnit makes a new instance per test, and tearDown
     * stops it.
     */
    private val standIn = ApiStandIn().start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val screen = RecordingView(context)
    private lateinit var presenter: BatchClassPresenter<BatchClassView>

    @Before
    fun setUp() {
        val dataManager = signIn(standIn, "tutor-token")
        presenter = BatchClassPresenter(dataManager, ImmediateSchedulers, CompositeDisposable())
        presenter.attachView(screen.of(BatchClassView::class.java))
    }

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun checksForValidChanges() {
        presenter.setStartTime("09:00 AM")
        presenter.setEndTime("10:30 AM")
        // An end after the start is valid; an equal end, an earlier end or an unparsable end is
        // not.
        assertTrue(presenter.hasValidChanges())
        presenter.setEndTime("09:00 AM")
        assertFalse(presenter.hasValidChanges())
        presenter.setEndTime("08:15 AM")
        assertFalse(presenter.hasValidChanges())
        presenter.setEndTime("half past ten")
        assertFalse(presenter.hasValidChanges())
    }

    @Test
    fun addsAOneTimeClassWithTheBatchsOnlyFaculty() {
        presenter.loadBatchFaculties("11", -1, "")
        // The batch has one faculty, and it ends up selected without a choice being made.
        assertEquals("Vikram Sen", presenter.getSelectedFaculty()?.name)

        presenter.addClass(null, 11, Timing().apply {
            isOneTimeClass = 1; date = "2024-03-05"; day = 3; className = "Revision"; start = "09:00 AM"; end = "10:00 AM"
        })

        assertTrue(screen.names().containsAll(listOf("onFacultiesLoaded", "onClassAdded")))
        // single() also fails the test unless exactly one class was stored.
        val stored = standIn.state.getAsJsonArray("batchClasses").single().asJsonObject
        assertEquals(201, stored.get("facultyId").asInt)
        // The stored subject id is 0; the timing passed in set none.
        assertEquals(0, stored.get("subjectId").asInt)
        assertEquals("Revision", stored.get("className").asString)
        val time = stored.getAsJsonArray("timings")[0].asJsonObject.getAsJsonArray("classTimings")[0].asJsonObject
        assertEquals("09:00 AM", time.get("start").asString)
    }
}
