/*
 * Builds HomeScreensViewModel by hand on the real preferences and data layer, pointed at the API
 * server, and checks start-up loading and the failure path. viewModel() sets the base URL and
 * token first, then builds the data manager, BaseActivity2 and view model in that order. base is
 * kept in a field so a test can read the events it received. A known token fills org details,
 * toolbar items, user details and the stored user id and type; an unknown token ends in an error
 * event.
 */
package app.update

import testviews.ImmediateSchedulers
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.injection.ResultState
import app.prefs.AppPreferences
import co.valmera.app.ui.base.BaseActivity2
import config.AppConfig
import data.DataManagerImpl
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class HomeScreensViewModelTest {

    private val standIn = ApiStandIn().start()
    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = AppPreferences(application, "valmera_pref", "valmera_pref_app")
    /**
     * Set only by viewModel(), so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var base: BaseActivity2

    @After
    fun stop() = standIn.stop()

    private fun viewModel(accessToken: String): HomeScreensViewModel {
        AppConfig.baseUrl = standIn.url
        preferences.setAccessToken(accessToken)
        val dataManager = DataManagerImpl(AppApiHelper(), preferences)
        val now = ImmediateSchedulers
        base = BaseActivity2(dataManager)
        return HomeScreensViewModel(dataManager, CompositeDisposable(), now, base, application)
    }

    @Test
    fun startLoadsTheInstituteAndTheLoggedInUser() {
        val viewModel = viewModel("student-token")

        viewModel.fetchOrgDetails()
        viewModel.fetchUserDetails()
        // Idling the main looper lets results posted there reach the LiveData before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val org = viewModel.orgDetails.value!!
        assertEquals(ResultState.SUCCESS, org.status)
        assertEquals("Valmera Academy", org.data!!.getOrgDetailsData().getOrganizationDetails().getOrgName())
        assertNotNull(viewModel.toolbarItems.value!!.getContentIfNotHandled())
        assertEquals("Asha Rao", viewModel.userDetails.value!!.data!!.getUser().getName())
        // Loading user details also stores user id 101 and user type 1 in preferences.
        assertEquals(101, preferences.getCurrentUserId())
        assertEquals(1, preferences.getCurrentUserType())
    }

    @Test
    fun anUnknownTokenEndsInTheRetryDialogEvent() {
        val viewModel = viewModel("no-such-token")

        viewModel.fetchUserDetails()
        shadowOf(Looper.getMainLooper()).idle()

        // The failure reaches base as an Error event tagged API_USER_DETAILS and carrying code
        // 401, and userDetails also ends in ERROR.
        val error = base.events.value as BaseActivity2.BaseEvent.Error
        assertEquals("API_USER_DETAILS", error.tag)
        assertEquals(401, error.error!!.getCode())
        assertEquals(ResultState.ERROR, viewModel.userDetails.value!!.status)
    }
}
