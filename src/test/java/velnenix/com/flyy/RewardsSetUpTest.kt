package velnenix.com.flyy

import testsupport.signIn
import testsupport.settleMainLooper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.WorkerParameters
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
import stubs.api.ApiStandIn
import velnenix.com.flyy.workers.FlyyLoginUserWorker
import velnenix.com.flyy.workers.FlyySetUserWorker
import java.util.UUID
import java.util.concurrent.Executor

/**
 * The rewards module's set-up after login against the stand-in. WorkManager's own runner can't
 * run here (work-runtime needs a newer androidx.core than the pinned one), so the workers that
 * the set-up queues are run directly.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsSetUpTest {

    private val api = ApiStandIn().start()
    private val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        AppConfig.baseUrl = api.url
        RetrofitFactory.defaultApiUrl = api.url + "rewards/api/"
    }

    @After
    fun tearDown() = api.stop()

    private fun params(vararg input: Pair<String, String>) = WorkerParameters::class.java.constructors.first { it.parameterCount == 10 }
        .newInstance(UUID.randomUUID(), Data.Builder().apply { input.forEach { putString(it.first, it.second) } }.build(), emptyList<String>(),
            WorkerParameters.RuntimeExtras(), 0, Executor { it.run() }, null, null, null, null) as WorkerParameters

    private fun installOf(extUid: String) = api.state.getAsJsonObject("rewards").getAsJsonArray("users")
        .map { it.asJsonObject }.firstOrNull { it.get("extUid")?.asString == extUid }

    @Test
    fun theHomeScreenHandsTheLoginsKeysToTheModule() {
        signIn(api, "student-token")
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        settleMainLooper(40)

        assertEquals("valmera-rewards-key", prefs.getString("_flyy_partner_token", null))
        assertEquals("co.valmera.app", prefs.getString("_flyy_app_package", null))
        assertEquals("101", prefs.getString(FlySdkState.PENDING_SET_USER_KEY, null))
    }

    @Test
    fun theSetUserAndLoginWorkersSetTheUserWithTheTokens() {
        FlySdkState.init(app, "valmera-rewards-key", "co.valmera.app", FlySdkState.PRODUCTION)
        prefs.edit().putString(FlySdkState.PENDING_SET_USER_KEY, "101").apply()
        FlyySetUserWorker(app, params("key" to FlySdkState.PENDING_SET_USER_KEY, "ext_uid" to "101")).doWork()
        settleMainLooper(40)
        assertNull(prefs.getString(FlySdkState.PENDING_SET_USER_KEY, null))
        assertEquals(prefs.getString("_flyy_device_id", null), installOf("101")!!.get("deviceToken").asString)

        FlyyLoginUserWorker(app, params("ext_uid" to "101", "user_name" to "Asha Rao")).doWork()
        settleMainLooper(40)
        assertEquals("101", prefs.getString("_flyy_user_id", null))
        assertEquals("101", FlySdkState.userId)
        assertEquals("Asha Rao", installOf("101")!!.get("userName").asString)
    }

    @Test
    fun aWrongPartnerKeyLeavesTheUserUnset() {
        FlySdkState.init(app, "not-a-key", "co.valmera.app", FlySdkState.PRODUCTION)
        prefs.edit().putString(FlySdkState.PENDING_SET_USER_KEY, "101").apply()
        FlyySetUserWorker(app, params("key" to FlySdkState.PENDING_SET_USER_KEY, "ext_uid" to "101")).doWork()
        settleMainLooper(40)
        assertNull(installOf("101"))
        assertEquals("101", prefs.getString(FlySdkState.PENDING_SET_USER_KEY, null))
    }
}
