package co.valmera.app.ui.common.loginV2

import testsupport.settleMainLooper
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import app.update.HomeActivity
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** The login screens as the launcher opens them, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val api = ApiStandIn().start().also { AppConfig.baseUrl = it.url }
    private val app = ApplicationProvider.getApplicationContext<ValmeraApplication>()
    private val prefs get() = app.component.dataManager()

    @After
    fun tearDown() = api.stop()

    /** Runs the main looper until [done] (the stand-in's answer shown), at most ten seconds. */
    private fun await(done: () -> Boolean) {
        repeat(200) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The launcher, with nobody logged in, and the login screen it opens. */
    private fun launchLoggedOut(): LoginActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, started).setup().get().also { settleMainLooper() }
    }

    private fun LoginActivity.showPage(position: Int): android.view.View {
        binding.pager.setCurrentItem(position, false)
        settleMainLooper()
        return supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    private fun android.view.View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theOnboardingPagesShowTheirTitlesAndSubtitles() {
        val login = launchLoggedOut()
        val pages = (0..2).map { login.showPage(it).let { v -> v.text(R.id.tvTitle) to v.text(R.id.tvSubtitle) } }
        assertEquals("Welcome to Valmera" to "Classes, tests and study material in one app", pages[0])
        assertEquals("Structured courses" to "Lessons laid out step by step, at your pace", pages[1])
        assertEquals("Stay in touch" to "Chat with your tutors and get notices at once", pages[2])
    }

    @Test
    fun withoutASavedLoginTheLastPageLogsInAsAGuestAndOpensTheHome() {
        val login = launchLoggedOut()
        login.showPage(3)
        await { login.isFinishing }
        val token = prefs.getAccessToken()
        assertTrue(token.startsWith("guest-"))
        assertEquals(CardTypes.UserLoggedInMode.MODE_GUEST.type, prefs.getUserLoggedInMode())
        val guest = api.state.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("accessToken").asString == token }
        assertEquals(guest.getAsJsonObject("user").get("id").asInt, prefs.getGuestId())
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun theLastPageOffersTheSavedEmailOrTheGuestLogin() {
        prefs.setCurrentUserEmail("asha@example.com")
        val login = launchLoggedOut()
        val page = login.showPage(3)
        assertEquals("Continue with asha@example.com", page.text(R.id.tvContinue))
        page.findViewById<TextView>(R.id.tvAsGuest).performClick()
        await { login.isFinishing }
        assertTrue(prefs.getAccessToken().startsWith("guest-"))
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRefusedGuestLoginShowsTheBlockingErrorWhoseActionClosesTheApp() {
        api.state.getAsJsonArray("orgs")[0].asJsonObject.addProperty("allowGuests", 0)
        val login = launchLoggedOut()
        login.showPage(3)
        await { login.supportFragmentManager.findFragmentByTag("LoginErrorDynamicBottomSheet") != null }
        settleMainLooper()
        val sheet = login.supportFragmentManager.findFragmentByTag("LoginErrorDynamicBottomSheet") as LoginErrorDynamicBottomSheet
        assertEquals("Login failed", sheet.binding.tvTitle.text.toString())
        assertEquals("Valmera Academy doesn't allow guests", sheet.binding.tvDescription.text.toString())
        assertTrue(prefs.getAccessToken().isNullOrEmpty())
        sheet.binding.btnAction.performClick()
        assertTrue(login.isFinishing)
    }
}
