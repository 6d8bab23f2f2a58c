/*
 * Runs BatchListPresenter against the API server, with a RecordingView standing in for
 * BatchListView, and reads what the presenter passed to showTotalBatches. The first fetch, with an
 * empty search, returns both of the tutor's batches with a second argument of true and no further
 * page. A name-sorted search for "chem" then narrows them to one.
 */
package app.ui.batchv2

import testsupport.signIn
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.data.model.batchV2.BatchesListingModel
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn
import testviews.ImmediateSchedulers
import testviews.RecordingView

@RunWith(RobolectricTestRunner::class)
class BatchListPresenterTest {

    private val standIn = ApiStandIn().start()

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun fetchesThePageOfTheTutorsBatchesThatMatch() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dataManager = signIn(standIn, "tutor-token")
        val screen = RecordingView(context)
        val presenter = BatchListPresenter<BatchListView>(dataManager, ImmediateSchedulers, CompositeDisposable())
        presenter.attachView(screen.of(BatchListView::class.java))
        // Called after each fetch to read the first argument recorded for showTotalBatches and map
        // it to batch names.
        fun shown() = (screen.args("showTotalBatches")[0] as BatchesListingModel.TotalBatchesNew).batchList!!.map { it.name }

        presenter.fetchBatches(true, "", null, 0)
        assertEquals(listOf("Chemistry Evening", "Physics Morning"), shown())
        assertEquals(true, screen.args("showTotalBatches")[1])
        assertFalse(presenter.isHasMore())
        assertFalse(presenter.isLoading())

        presenter.fetchBatches(true, "chem", "name", 0)
        // "chem" matches "Chemistry Evening" despite the different case.
        assertEquals(listOf("Chemistry Evening"), shown())
    }
}
