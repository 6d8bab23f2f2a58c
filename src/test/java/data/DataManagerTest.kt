/*
 * Tests DataManagerImpl through AppApiHelper and Retrofit against a local ApiStandIn server. setUp
 * points AppConfig.baseUrl at the server before AppApiHelper is built. Each call is blocked with
 * blockingFirst, and an HTTP failure comes back as a RetrofitException that runCatching captures.
 */
package data

import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.prefs.AppPreferences
import co.valmera.app.data.network.retrofit.RetrofitException
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

/** The data layer as screens use it: DataManager → Retrofit → the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class DataManagerTest {

    private val standIn = ApiStandIn().start()
    /**
     * Built again in setUp for each test, using that test's server URL.
     */
    private lateinit var dataManager: DataManager

    @Before
    fun setUp() {
        AppConfig.baseUrl = standIn.url
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext(), "valmera_pref", "valmera_pref_app")
        dataManager = DataManagerImpl(AppApiHelper(), prefs)
    }

    @After
    fun tearDown() = standIn.stop()

    @Test
    fun forceUpdateOnlyForVersionsBelowTheMinimum() {
        // isForceUpdate is 1 for "1.9.9" and 0 for "2.10.0".
        val old = dataManager.checkForceUpdate("valmera", "1.9.9")!!.blockingFirst()!!.forceUpdate
        val current = dataManager.checkForceUpdate("valmera", "2.10.0")!!.blockingFirst()!!.forceUpdate
        assertEquals(1, old.isForceUpdate)
        assertEquals(0, current.isForceUpdate)
    }

    @Test
    fun tabsFollowTheCallersUserType() {
        // The token alone decides which tabs come back: the student token gives store tabs, and
        // the tutor token gives batch and tool tabs.
        fun tabs(token: String?) = dataManager.getBottomTabs(token).blockingFirst().data.tabs.map { it.name }
        assertEquals(listOf("Home", "Store", "My Courses"), tabs("student-token"))
        assertEquals(listOf("Home", "Batches", "Tools"), tabs("tutor-token"))
    }

    @Test
    fun userDetailsOfTheTokensUserAndA401ForAnUnknownToken() {
        // The token is stored in the preferences and read back through accessToken for the
        // request.
        dataManager.accessToken = "tutor-token"
        val user = dataManager.getUserDetails(dataManager.accessToken)!!.blockingFirst()!!.data.responseData.user
        assertEquals("Vikram Sen", user.name)
        // An unknown token makes the server answer 401. blockingFirst throws it as a
        // RetrofitException of kind HTTP carrying that code.
        val error = runCatching { dataManager.getUserDetails("stale-token")!!.blockingFirst() }.exceptionOrNull()
        assertTrue(error is RetrofitException)
        assertEquals(RetrofitException.Kind.HTTP, (error as RetrofitException).kind)
        assertEquals(401, error.code)
    }
}
