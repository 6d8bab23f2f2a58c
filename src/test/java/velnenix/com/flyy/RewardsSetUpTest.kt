/*
 * Checks how the rewards module sets a user up, reading both the shared preferences and the JSON
 * state that ApiStandIn keeps. Before each test the app's base url and the rewards Retrofit url
 * are pointed at the same running server. One test goes through the real home screen and its more
 * menu into the offers screen. The other two call FlySdkState and FlyyHelper directly with a
 * partner key the server does not accept.
 */
package velnenix.com.flyy

import testsupport.signIn
import testsupport.settleMainLooper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.common.FlyyHelper
import app.common.RetrofitFactory
import app.update.HomeActivity
import co.valmera.app.ValmeraApplication
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn
import velnenix.com.flyy.views.FlyyOffersActivity

/** The rewards module's set-up after login against the stand-in: the work it queues runs as WorkManager runs it. */
@RunWith(RobolectricTestRunner::class)
class RewardsSetUpTest {

    /**
     * Started as the field is initialised, so each test instance gets its own server, which
     * tearDown stops.
     */
    private val api = ApiStandIn().start()
    private val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()
    /**
     * A getter, so each read fetches the default preferences at that moment.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        AppConfig.baseUrl = api.url
        // The rewards calls use their own base url, so it has to point under the same server as
        // AppConfig.baseUrl.
        RetrofitFactory.defaultApiUrl = api.url + "rewards/api/"
    }

    @After
    fun tearDown() = api.stop()

    /**
     * Returns the user in state.rewards.users whose extUid matches, or null when none does;
     * entries without an extUid never match.
     */
    private fun installOf(extUid: String) = api.state.getAsJsonObject("rewards").getAsJsonArray("users")
        .map { it.asJsonObject }.firstOrNull { it.get("extUid")?.asString == extUid }

    /**
     * Measures at 1080 wide and at most 2000 tall, then lays out, so the RecyclerView binds view
     * holders. Without a layout, findViewHolderForAdapterPosition returns null and the callers' !!
     * would throw.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 2000)
    }

    @Test
    fun afterLoginTheHomeSetsTheUserUpAndRewardsShowsTheirBalances() {
        signIn(api, "student-token")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settleMainLooper(60)
        val menu = RoboMenu(home).also { home.onCreateOptionsMenu(it) }
        home.onOptionsItemSelected(menu.findItem(co.valmera.app.R.id.menu_more))
        settleMainLooper()
        val rows = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).findViewById<RecyclerView>(co.valmera.app.R.id.menu_list)!!.laidOut()
        // The test expects the third row of the more menu to start FlyyOffersActivity, and the
        // next line takes that intent from the home's shadow.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val rewards = Robolectric.buildActivity(FlyyOffersActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        settleMainLooper(40)

        // The device id kept under "_flyy_device_id" must equal the deviceToken the server stored
        // for user 101.
        assertEquals(prefs.getString("_flyy_device_id", null), installOf("101")!!.get("deviceToken").asString)
        assertEquals("Asha Rao", installOf("101")!!.get("userName").asString)
        // After a successful set-up, no pending user id is left behind.
        assertNull(prefs.getString(FlySdkState.PENDING_SET_USER_KEY, null))
        val balances = rewards.findViewById<RecyclerView>(R.id.rv_balances_flyy).laidOut()
        assertEquals("1200", balances.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.amount).text.toString())
    }

    @Test
    fun theEventSentWithEachRequestIsTheEventObject() {
        FlySdkState.init(app, "not-a-key", "co.valmera.app", FlySdkState.PRODUCTION)
        assertEquals("app_open", org.json.JSONObject(FlyyHelper.buildEventJson(app, "app_open", null, false)).getString("event_name"))
    }

    @Test
    fun aWrongPartnerKeyLeavesTheUserUnset() {
        FlySdkState.init(app, "not-a-key", "co.valmera.app", FlySdkState.PRODUCTION)
        FlySdkState.setUser("101", null)
        settleMainLooper(40)
        assertNull(installOf("101"))
        // When setUser is refused, the server has no user 101, and the id stays saved under
        // PENDING_SET_USER_KEY.
        assertEquals("101", prefs.getString(FlySdkState.PENDING_SET_USER_KEY, null))
    }
}
