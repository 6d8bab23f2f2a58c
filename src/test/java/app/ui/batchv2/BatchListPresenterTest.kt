package app.ui.batchv2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.prefs.AppPreferences
import co.valmera.app.data.model.batchV2.BatchesListingModel
import config.AppConfig
import data.DataManagerImpl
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
        AppConfig.baseUrl = standIn.url
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dataManager = DataManagerImpl(AppApiHelper(), AppPreferences(context, "valmera_pref", "valmera_pref_app"))
        dataManager.accessToken = "tutor-token"
        val screen = RecordingView(context)
        val presenter = BatchListPresenter<BatchListView>(dataManager, ImmediateSchedulers, CompositeDisposable())
        presenter.attachView(screen.of(BatchListView::class.java))
        fun shown() = (screen.args("showTotalBatches")[0] as BatchesListingModel.TotalBatchesNew).batchList!!.map { it.name }

        presenter.fetchBatches(true, "", null, 0)
        assertEquals(listOf("Chemistry Evening", "Physics Morning"), shown())
        assertEquals(true, screen.args("showTotalBatches")[1])
        assertFalse(presenter.isHasMore())
        assertFalse(presenter.isLoading())

        presenter.fetchBatches(true, "chem", "name", 0)
        assertEquals(listOf("Chemistry Evening"), shown())
    }
}
