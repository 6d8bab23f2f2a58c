/*
 * Runs the profile editor EditUserProfile under Robolectric against the api server, whose url goes
 * into AppConfig.baseUrl. The tests cover the e-mail path: EmailAddressBottomSheet submits, and
 * the server either refuses with a toast or sends an OTP. OtpVerifyBottomSheet then takes a wrong
 * code, a blocked code, the right code, or a resend after its countdown, with codes read from
 * server state by issuedOtp. A verified e-mail is saved both locally and on the server and
 * returned with RESULT_OK to the profile's Info tab. The tutor's bank section is also covered: its
 * details are sent with the e-mail OTP, and stored details open their editor only after a mobile
 * OTP.
 */
package co.valmera.app.ui.common.edituserprofile

import testsupport.await
import testsupport.issuedOtp
import testsupport.settleMainLooper
import testsupport.signIn
import testsupport.verify
import android.app.Activity
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.update.HomeActivity
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import app.support.DeeplinkNavigator
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.edituserprofile.bottomsheets.EmailAddressBottomSheet
import co.valmera.app.ui.common.edituserprofile.bottomsheets.OtpVerifyBottomSheet
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.userprofile.infofragment.InfoFragment
import com.google.gson.JsonObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.api.ApiRoutes
import stubs.api.ApiStandIn
import java.time.Duration

/** The profile's section editor: the e-mail sheet, then the OTP sheet, and the bank section, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class EditUserProfileTest {

    /**
     * baseUrl is set as soon as the server starts, before any activity is built, so the app's
     * requests reach this test's server.
     */
    private val api = ApiStandIn().start().also { AppConfig.baseUrl = it.url }

    @After
    fun tearDown() = api.stop()

    /**
     * The signature is placed on the application's mutable package info before any test reads it.
     */
    private val app = ApplicationProvider.getApplicationContext<ValmeraApplication>().also {
        // An installed app is signed: the OTP request carries the SMS hash of its signature.
        shadowOf(it.packageManager).getInternalMutablePackageInfo(it.packageName).signatures = arrayOf(Signature("0a0b0c0d"))
    }

    /**
     * Signs in by writing the token, logged-in mode and e-mail straight into the data manager.
     * Built with no intent, the editor opens on the e-mail sheet.
     */
    private fun launch(): EditUserProfile {
        val prefs = app.component.dataManager()
        prefs.accessToken = "student-token"
        prefs.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        prefs.setCurrentUserEmail("asha@example.com")
        return Robolectric.buildActivity(EditUserProfile::class.java).setup().get().also { settleMainLooper(20) }
    }

    /**
     * Gives null when no fragment has that tag.
     */
    private fun EditUserProfile.sheet(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    /**
     * Submit is disabled while the field is empty, so it is checked enabled after typing. The
     * await ends once a toast has been shown or the sheet has been removed.
     */
    private fun EmailAddressBottomSheet.submit(email: String) {
        requireView().findViewById<EditText>(R.id.etEmail).setText(email)
        assertTrue(requireView().findViewById<View>(R.id.btnSubmit).isEnabled)
        requireView().findViewById<View>(R.id.btnSubmit).performClick()
        await { ShadowToast.shownToastCount() > 0 || !isAdded }
        settleMainLooper(20)
    }

    @Test
    fun aTakenEmailKeepsTheSheetWithTheServersMessage() {
        val activity = launch()
        val sheet = activity.sheet("EmailAddressBottomSheet") as EmailAddressBottomSheet
        assertFalse(sheet.requireView().findViewById<View>(R.id.btnSubmit).isEnabled)
        // This address already belongs to the tutor user in the server state, so the server
        // refuses it with a toast. The sheet then stays open and no OTP sheet appears.
        sheet.submit("vikram@example.com")
        assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isAdded)
        assertNull(activity.sheet("OtpVerifyBottomSheet"))
    }

    /**
     * Width exactly 1000 and height at most 4000, then a layout, so that getChildAt finds bound
     * rows.
     */
    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1000, 4000)
    }

    /** The e-mail row of the personal section on the profile's Info tab. */
    private fun InfoFragment.shownEmail() = requireView().findViewById<RecyclerView>(R.id.recycler_view).laidOut().getChildAt(0)
        .findViewById<RecyclerView>(R.id.rv_section_fields).laidOut().getChildAt(1).findViewById<TextView>(R.id.value).text.toString()

    @Test
    fun aFreeEmailIsVerifiedByItsOtpAndShownOnTheProfilesInfoTab() {
        signIn(api, "student-token")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { settleMainLooper() }
        // The profile menu item on home starts UserProfileActivity, which is built from that
        // started intent.
        shadowOf(home).clickMenuItem(R.id.menu_profile)
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup().get().also { settleMainLooper() }
        profile.binding.tabs.getTabAt(0)!!.select()
        settleMainLooper()
        val info = profile.supportFragmentManager.fragments.filterIsInstance<InfoFragment>().single()
        assertEquals("asha@example.com", info.shownEmail())
        // The first section's edit icon starts EditUserProfile for a result. The request is kept
        // so the result can be delivered back later.
        info.requireView().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(R.id.iv_edit_section).performClick()
        val request = shadowOf(profile).nextStartedActivityForResult
        val activity = Robolectric.buildActivity(EditUserProfile::class.java, request.intent).setup().get().also { settleMainLooper(20) }

        (activity.sheet("EmailAddressBottomSheet") as EmailAddressBottomSheet).submit("asha.rao@example.com")
        val otpSheet = activity.sheet("OtpVerifyBottomSheet") as OtpVerifyBottomSheet
        val code = issuedOtp(api, "asha.rao@example.com")

        // Picks a code that differs from the issued one: "2222" if "1111" was issued, else "1111".
        // The error shows and the editor stays open.
        otpSheet.verify(if (code == "1111") "2222" else "1111")
        assertEquals(View.VISIBLE, otpSheet.requireView().findViewById<View>(R.id.tvErrorInfo).visibility)
        assertFalse(activity.isFinishing)

        otpSheet.verify(code)
        // The right code updates both the local data manager and the first server user, then the
        // editor finishes with RESULT_OK.
        assertEquals("asha.rao@example.com", activity.dataManager.getCurrentUserEmail())
        assertEquals("asha.rao@example.com", api.state.getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("user").get("email").asString)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // Hands the editor's result to the profile by hand, after which the Info tab shows the new
        // address.
        shadowOf(profile).receiveResult(request.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        settleMainLooper()
        assertEquals("asha.rao@example.com", info.shownEmail())
    }

    @Test
    fun aBlockedOtpClosesTheSheetWithTheServersMessage() {
        val activity = launch()
        (activity.sheet("EmailAddressBottomSheet") as EmailAddressBottomSheet).submit("asha.rao@example.com")
        val otpSheet = activity.sheet("OtpVerifyBottomSheet") as OtpVerifyBottomSheet
        val wrong = if (issuedOtp(api, "asha.rao@example.com") == "1111") "2222" else "1111"
        // After MAX_WRONG_OTPS wrong codes the server answers 406. The sheet closes with that text
        // as a toast, but the editor itself stays open.
        repeat(ApiRoutes.MAX_WRONG_OTPS) { otpSheet.verify(wrong) }
        assertFalse(otpSheet.isAdded)
        assertEquals("406 Not Acceptable", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theCountdownReachesResend() {
        val activity = launch()
        (activity.sheet("EmailAddressBottomSheet") as EmailAddressBottomSheet).submit("asha.rao@example.com")
        val otpView = (activity.sheet("OtpVerifyBottomSheet") as OtpVerifyBottomSheet).requireView()
        val resend = otpView.findViewById<View>(R.id.llResend)
        // Resend is still hidden at 30 s and shown at 47 s, so the countdown ends between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(View.GONE, resend.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17))
        assertEquals(View.VISIBLE, resend.visibility)
        resend.performClick()
        // Resending puts a second OTP to the same address in the outbox and hides the resend
        // control again.
        await { api.state.getAsJsonArray("otpOutbox").size() == 2 }
        assertEquals(2, api.state.getAsJsonArray("otpOutbox").count { it.asJsonObject.get("to").asString == "asha.rao@example.com" })
        assertEquals(View.GONE, resend.visibility)
    }

    /** The tutor's own profile, its bank section opened and its edit tapped. */
    private fun editTutorsBankSection(): UserProfileActivity {
        // signIn with the TUTOR type returns an object with the current e-mail and mobile setters;
        // these are the addresses the OTPs go to.
        signIn(api, "tutor-token", CardTypes.UserType.TUTOR).apply { setCurrentUserEmail("vikram@example.com"); setCurrentUserMobile("9000000002") }
        // Opens the profile through a USER_PROFILE deeplink with paramOne "201".
        val intent = DeeplinkNavigator.createIntent(app, DeeplinkModel().apply { screen = "USER_PROFILE"; paramOne = "201" })
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get().also { settleMainLooper() }
        val sections = profile.supportFragmentManager.fragments.filterIsInstance<InfoFragment>().single().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The bank section is child 1. Every call measures with unspecified specs and lays out
        // again, since expanding the section changes its size.
        fun bank(): View { sections.measure(0, 0); sections.layout(0, 0, 1000, 4000); return sections.getChildAt(1) }
        assertEquals("Bank Details", bank().findViewById<TextView>(R.id.tv_section_name).text.toString())
        // The section header is expanded first, then its edit icon is tapped.
        bank().findViewById<View>(R.id.ll_section_header).performClick()
        bank().findViewById<View>(R.id.iv_edit_section).performClick()
        settleMainLooper(20)
        return profile
    }

    @Test
    fun theBankSectionShowsTheBankTermsAndItsDetailsGoWithTheEmailOtp() {
        val profile = editTutorsBankSection()
        val editor = Robolectric.buildActivity(EditUserProfile::class.java, shadowOf(profile).nextStartedActivity).setup().get().also { settleMainLooper(20) }

        assertEquals(api.state.get("bankTerms").asString, editor.binding.tvTerms.text.toString())
        // The first three children of llFields are EditTexts in the order IFSC code, beneficiary
        // name, account number, matching the server fields checked below.
        listOf("HDFC0001234", "Vikram Sen", "50100012345678").forEachIndexed { i, value -> (editor.binding.llFields.getChildAt(i) as EditText).setText(value) }
        editor.binding.btnVerify.performClick()
        settleMainLooper(20)
        (editor.sheet("OtpVerifyBottomSheet") as OtpVerifyBottomSheet).verify(issuedOtp(api, "vikram@example.com"))
        // users[1] is the tutor. Its bankDetails must hold the three values typed above.
        val stored = api.state.getAsJsonArray("users")[1].asJsonObject.getAsJsonObject("user").getAsJsonObject("bankDetails")
        assertEquals(listOf("HDFC0001234", "Vikram Sen", "50100012345678"), listOf("ifscCode", "beneficiaryName", "accountNumber").map { stored.get(it).asString })
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }

    @Test
    fun storedBankDetailsOpenTheirEditorOnlyOnceTheMobileOtpIsVerified() {
        // Giving the tutor stored bankDetails makes the edit icon ask for a mobile OTP before it
        // starts any editor.
        api.state.getAsJsonArray("users")[1].asJsonObject.getAsJsonObject("user").add("bankDetails", JsonObject().apply { addProperty("beneficiaryName", "Vikram Sen") })
        val profile = editTutorsBankSection()
        assertNull(shadowOf(profile).nextStartedActivity)
        val info = profile.supportFragmentManager.fragments.filterIsInstance<InfoFragment>().single()
        (info.childFragmentManager.findFragmentByTag("OtpVerifyBottomSheet") as OtpVerifyBottomSheet).verify(issuedOtp(api, "9000000002"))
        assertEquals(EditUserProfile::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }
}
