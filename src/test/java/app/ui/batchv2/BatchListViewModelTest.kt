/*
 * Runs BatchListViewModel against the API server: it lists the tutor's batches, searches them and
 * fetches folders. Results are read from LiveData straight after each call, because
 * ImmediateSchedulers runs the Rx work on the calling thread.
 */
package app.ui.batchv2

import testviews.ImmediateSchedulers
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.prefs.AppPreferences
import co.valmera.app.ui.base.BaseActivity2
import config.AppConfig
import data.DataManagerImpl
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class BatchListViewModelTest {

    private val standIn = ApiStandIn().start()

    @After
    fun stop() = standIn.stop()

    @Test
    fun listsAndSearchesTheTutorsBatchesAndSeesFolderContent() {
        // The base URL is set before the data layer is built, so its calls reach this server.
        AppConfig.baseUrl = standIn.url
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>(), "valmera_pref", "valmera_pref_app")
        prefs.setAccessToken("tutor-token")
        val dataManager = DataManagerImpl(AppApiHelper(), prefs)
        val schedulers = ImmediateSchedulers
        val vm = BatchListViewModel(dataManager, CompositeDisposable(), schedulers, BaseActivity2(dataManager))

        vm.fetchBatches(true, "", null, 0)
        val page = vm.getBatchesLiveData().value!!.data!!
        assertEquals(listOf("Chemistry Evening", "Physics Morning"), page.first!!.batchList!!.map { it.name })
        // The result is a pair: first holds the listing, and second is a flag that is true for
        // this fetch.
        assertEquals(true, page.second)
        assertEquals(false, vm.isHasMore())

        // The match "Mathematics 2023" was not in the first listing, which passed 0 as the last
        // argument where this call passes 1.
        vm.fetchBatches(true, "math", null, 1)
        assertEquals(listOf("Mathematics 2023"), vm.getBatchesLiveData().value!!.data!!.first!!.batchList!!.map { it.name })

        vm.fetchFolders()
        // fetchFolders() yields a Boolean result here, and true is expected for this tutor.
        assertEquals(true, vm.getFolderLiveData().value!!.data)
    }
}
