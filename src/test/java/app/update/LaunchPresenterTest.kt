/*
 * Checks that LaunchPresenter.retryApi sends each tag to its own call and passes the results to
 * HomeView, recorded by RecordingView. API_FORCE_UPDATE reads the org code and version name from
 * the bundle. FETCH_BOTTOM_TABS shows the tabs and sets the retry counter back to 0.
 * API_ORG_DETAILS asks the view to fetch org details with false, while retryApiFallback with that
 * same tag does not.
 */
package app.update

import testsupport.signIn
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.tabs.BottomTabs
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
class LaunchPresenterTest {

    private val standIn = ApiStandIn().start()

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun retryRoutesEachTagToItsCall() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dataManager = signIn(standIn, "tutor-token")
        val screen = RecordingView(context)
        val presenter = LaunchPresenter<HomeView>(dataManager, ImmediateSchedulers, CompositeDisposable())
        presenter.attachView(screen.of(HomeView::class.java))

        presenter.retryApi(Bundle().apply {
            putString("PARAM_ORG_CODE", "valmera")
            putString("PARAM_VERSION_NAME", "1.9.0")
        }, "API_FORCE_UPDATE")
        // Version 1.9.0 for org "valmera" gets isForceUpdate 1 back from the server.
        assertEquals(1, (screen.args("showForceUpdate")[0] as ForceUpdateModel.ForceUpdate).isForceUpdate)

        // The retry counter is set on the application class, so it outlives this test, and it is
        // set to 2 first so that the reset to 0 can be seen.
        ValmeraApplication.apiRetryCount = 2
        presenter.retryApi(null, "FETCH_BOTTOM_TABS")
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Home", "Batches", "Tools"), (screen.args("showTabs")[0] as List<BottomTabs>).map { it.name })
        assertEquals(0, ValmeraApplication.apiRetryCount)

        presenter.retryApi(null, "API_ORG_DETAILS")
        assertEquals(listOf(false), screen.args("fetchOrgDetails"))
        // Clearing the recorded calls leaves the next check to see only what retryApiFallback
        // does.
        screen.calls.clear()
        presenter.retryApiFallback(null, "API_ORG_DETAILS")
        assertFalse(screen.names().contains("fetchOrgDetails"))
    }
}
