/*
 * Runs the login flow from the launcher against an ApiStandIn. HomeActivity with nobody logged in
 * starts LoginActivity, whose pager shows three onboarding pages and a fourth that either logs in
 * as a guest or offers the saved phone or email. An OTP login goes through OtpVerifyBottomSheet
 * with the code read back from the server by issuedOtp; success saves the token, finishes the
 * login screen and starts the home, whose bottom tabs follow the user's role. The app's
 * DataManager is read to check the saved token, login mode and settings.
 */
package co.valmera.app.ui.common.loginV2

import testsupport.await
import testsupport.issuedOtp
import testsupport.settleMainLooper
import testsupport.signIn
import testsupport.verify
import android.content.Intent
import android.content.pm.Signature
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import app.update.HomeActivity
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.common.edituserprofile.bottomsheets.OtpVerifyBottomSheet
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import stubs.api.ApiStandIn

/** The login screens as the launcher opens them, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * The app's base url is pointed at this server as the class is built, before any screen makes
     * a call.
     */
    private val api = ApiStandIn().start().also { AppConfig.baseUrl = it.url }
    private val app = ApplicationProvider.getApplicationContext<ValmeraApplication>().also {
        // An installed app is signed: the OTP request carries the SMS hash of its signature.
        shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName).signatures = arrayOf(Signature("0a0b0c0d"))
    }
    /**
     * A getter, so each use reads the current component's DataManager.
     */
    private val prefs get() = app.component.dataManager()

    @After
    fun tearDown() = api.stop()

    /** The launcher (as [intent] starts it), with nobody logged in, and the login screen it opens. */
    private lateinit var loginScreen: ActivityController<LoginActivity>

    /**
     * With nobody logged in the home must start LoginActivity; that intent is replayed into a
     * controller kept in loginScreen so a test can recreate it.
     */
    private fun launchLoggedOut(intent: Intent? = null): LoginActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { settleMainLooper() }
        val started = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        loginScreen = Robolectric.buildActivity(LoginActivity::class.java, started).setup()
        return loginScreen.get().also { settleMainLooper() }
    }

    private fun LoginActivity.showPage(position: Int): android.view.View {
        // false jumps without animation, so settling creates the page at once.
        binding.pager.setCurrentItem(position, false)
        settleMainLooper()
        // Each page fragment is tagged f plus its position; the !! fails if that page was not
        // created.
        return supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    private fun android.view.View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps "Continue with [saved]" on the last page; returns the OTP sheet it opens. */
    private fun LoginActivity.continueWith(saved: String): OtpVerifyBottomSheet {
        val page = showPage(3)
        // The label names the saved login itself.
        assertEquals("Continue with $saved", page.text(R.id.tvContinue))
        page.findViewById<TextView>(R.id.tvContinue).performClick()
        settleMainLooper()
        // The sheet is shown in the activity's own fragment manager, where it is found by tag.
        return supportFragmentManager.findFragmentByTag("OtpVerifyBottomSheet") as OtpVerifyBottomSheet
    }

    /** The home that the login opened, once it has loaded; it must not open the login again. */
    private fun LoginActivity.openedHome(): HomeActivity {
        // A successful login finishes the login screen as it starts the home.
        assertTrue(isFinishing)
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(this).nextStartedActivity).setup().get().also { settleMainLooper() }
        // A null next activity means the home did not send the user back to the login.
        assertNull(shadowOf(home).nextStartedActivity)
        return home
    }

    /**
     * Bottom tab titles, in menu order.
     */
    private fun HomeActivity.tabLabels() = (0 until binding.bottomTabs.menu.size()).map { binding.bottomTabs.menu.getItem(it).title.toString() }

    @Test
    fun theOnboardingPagesShowTheirTitlesAndSubtitles() {
        val login = launchLoggedOut()
        // Pages 0 to 2 are the onboarding pages; 3 is the login page.
        val pages = (0..2).map { login.showPage(it).let { v -> v.text(R.id.tvTitle) to v.text(R.id.tvSubtitle) } }
        assertEquals("Welcome to Valmera" to "Classes, tests and study material in one app", pages[0])
        assertEquals("Structured courses" to "Lessons laid out step by step, at your pace", pages[1])
        assertEquals("Stay in touch" to "Chat with your tutors and get notices at once", pages[2])
    }

    @Test
    fun withoutASavedLoginTheLastPageLogsInAsAGuestAndOpensTheHome() {
        val login = launchLoggedOut()
        // With no saved login, reaching the last page starts the guest login without any tap.
        login.showPage(3)
        // await waits until the login screen is finishing.
        await { login.isFinishing }
        val token = prefs.getAccessToken()
        // Guest tokens start with guest-.
        assertTrue(token.startsWith("guest-"))
        assertEquals(CardTypes.UserLoggedInMode.MODE_GUEST.type, prefs.getUserLoggedInMode())
        val guest = api.state.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("accessToken").asString == token }
        // The saved guest id is the id of the server user created for that token.
        assertEquals(guest.getAsJsonObject("user").get("id").asInt, prefs.getGuestId())
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun theLastPageOffersTheSavedEmailOrTheGuestLogin() {
        prefs.setLastUsedEmail("asha@example.com")
        val login = launchLoggedOut()
        val page = login.showPage(3)
        assertEquals("Continue with asha@example.com", page.text(R.id.tvContinue))
        // With a saved login, the guest login runs only when tvAsGuest is tapped.
        page.findViewById<TextView>(R.id.tvAsGuest).performClick()
        await { login.isFinishing }
        assertTrue(prefs.getAccessToken().startsWith("guest-"))
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRefusedGuestLoginShowsTheBlockingErrorWhoseActionClosesTheApp() {
        // Setting allowGuests to 0 on the first org makes the guest login fail.
        api.state.getAsJsonArray("orgs")[0].asJsonObject.addProperty("allowGuests", 0)
        val login = launchLoggedOut()
        login.showPage(3)
        await { login.supportFragmentManager.findFragmentByTag("LoginErrorDynamicBottomSheet") != null }
        settleMainLooper()
        val sheet = login.supportFragmentManager.findFragmentByTag("LoginErrorDynamicBottomSheet") as LoginErrorDynamicBottomSheet
        assertEquals("Login failed", sheet.binding.tvTitle.text.toString())
        assertEquals("Valmera Academy doesn't allow guests", sheet.binding.tvDescription.text.toString())
        // A refused login saves no token.
        assertTrue(prefs.getAccessToken().isNullOrEmpty())
        // The sheet's action finishes the login screen, closing the app.
        sheet.binding.btnAction.performClick()
        assertTrue(login.isFinishing)
    }

    @Test
    fun theSavedPhoneLogsInByItsOtpAfterAWrongOneIsMarked() {
        prefs.setLastUsedMobileNumber("9000000001")
        val login = launchLoggedOut()
        val sheet = login.continueWith("9000000001")
        val code = issuedOtp(api, "9000000001")
        // The wrong code is picked to differ from the issued one whatever that is.
        sheet.verify(if (code == "1111") "2222" else "1111")
        // A wrong code shows tvErrorInfo and keeps the login screen open.
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.tvErrorInfo).visibility)
        assertFalse(login.isFinishing)

        sheet.verify(code)
        // The saved phone belongs to the student-token user.
        assertEquals("student-token", prefs.getAccessToken())
        val home = login.openedHome()
        assertEquals("Asha Rao", prefs.getCurrentUserName())
        // A student's bottom tabs.
        assertEquals(listOf("Home", "Store", "My Courses"), home.tabLabels())
    }

    @Test
    fun theSavedEmailLogsInByItsOtp() {
        prefs.setLastUsedEmail("vikram@example.com")
        launchLoggedOut().continueWith("vikram@example.com")
        // A turned screen closes the sheet, which has lost its screen; Continue opens it again.
        loginScreen.recreate()
        // Settling after recreation runs the restore before the sheet is looked up.
        settleMainLooper()
        val login = loginScreen.get()
        // No OTP sheet survives the recreation.
        assertEquals(null, login.supportFragmentManager.findFragmentByTag("OtpVerifyBottomSheet"))
        // The reopened sheet is verified with the code the server has issued.
        login.continueWith("vikram@example.com").verify(issuedOtp(api, "vikram@example.com"))
        assertEquals("tutor-token", prefs.getAccessToken())
        // A tutor's bottom tabs differ from a student's.
        assertEquals(listOf("Home", "Batches", "Tools"), login.openedHome().tabLabels())
    }

    @Test
    fun logoutFromTheHomesMenuOpensTheLoginWhichOffersTheLastLoginAgain() {
        signIn(api, "student-token")
        // A language chosen before logging out.
        prefs.setDefaultLanguage("hi")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }
        val menu = RoboMenu(home).also { home.onCreateOptionsMenu(it) }
        home.onOptionsItemSelected(menu.findItem(R.id.menu_logout))
        // Logout finishes the home and clears the access token.
        assertTrue(home.isFinishing)
        assertNull(prefs.getAccessToken())
        // The language setting survives the logout.
        assertEquals("hi", prefs.getDefaultLanguage())
        val login = launchLoggedOut(shadowOf(home).nextStartedActivity)
        // The login screen offers the account just logged out of.
        assertEquals("Continue with asha@example.com", login.showPage(3).text(R.id.tvContinue))
    }

    @Test
    fun afterAVerifiedEmailChangeAndLogoutTheLastLoginIsTheNewEmailWhoseOtpSignsIn() {
        signIn(api, "student-token")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }
        // The profile editor opens with EmailAddressBottomSheet showing.
        val editor = Robolectric.buildActivity(EditUserProfile::class.java).setup().get().also { settleMainLooper(20) }
        // Submitting a new address sends it an OTP.
        editor.supportFragmentManager.findFragmentByTag("EmailAddressBottomSheet")!!.requireView().apply {
            findViewById<EditText>(R.id.etEmail).setText("asha.rao@example.com")
            findViewById<View>(R.id.btnSubmit).performClick()
        }
        // Waits for the OTP sheet, which opens only after the server answers.
        await { editor.supportFragmentManager.findFragmentByTag("OtpVerifyBottomSheet") != null }
        settleMainLooper(20)
        (editor.supportFragmentManager.findFragmentByTag("OtpVerifyBottomSheet") as OtpVerifyBottomSheet).verify(issuedOtp(api, "asha.rao@example.com"))
        // clickMenuItem selects logout through the home's own menu.
        shadowOf(home).clickMenuItem(R.id.menu_logout)
        val login = launchLoggedOut(shadowOf(home).nextStartedActivity)
        // The last login is now the new email, and its OTP signs in as the same student.
        login.continueWith("asha.rao@example.com").verify(issuedOtp(api, "asha.rao@example.com"))
        assertEquals("student-token", prefs.getAccessToken())
    }
}
