package testsupport

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.common.edituserprofile.bottomsheets.OtpVerifyBottomSheet
import config.AppConfig
import data.DataManager
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn
import stubs.host.runDueJobs

/** Points the app at a started REST stand-in and signs its own data manager in as [token]'s user. */
fun signIn(api: ApiStandIn, token: String, type: CardTypes.UserType? = null): DataManager {
    AppConfig.baseUrl = api.url
    return ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager().apply {
        accessToken = token
        type?.let { setCurrentUserType(it.value) }
        setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
    }
}

/** Lets the stand-in's answers arrive and runs what they posted to the main looper, and the background jobs that come due. */
fun settleMainLooper(times: Int = 30) = repeat(times) {
    Thread.sleep(30)
    shadowOf(Looper.getMainLooper()).idle()
    runDueJobs(ApplicationProvider.getApplicationContext())
}

/** Runs the main looper until [done] (the stand-in's answer shown), at most ten seconds. */
fun await(done: () -> Boolean) {
    repeat(200) {
        if (done()) return
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The OTP the stand-in last "sent" to [to]. */
fun issuedOtp(api: ApiStandIn, to: String): String {
    await { api.state.getAsJsonArray("otpOutbox")?.any { it.asJsonObject.get("to").asString == to } == true }
    return api.state.getAsJsonArray("otpOutbox").map { it.asJsonObject }.last { it.get("to").asString == to }.get("code").asString
}

/** Types [otp] into the OTP sheet and taps Verify; returns once the sheet has closed or marked the field. */
fun OtpVerifyBottomSheet.verify(otp: String) {
    requireView().findViewById<EditText>(R.id.etEnterOtp).setText(otp)
    requireView().findViewById<View>(R.id.llVerifyOtp).performClick()
    await { !isAdded || requireView().findViewById<View>(R.id.tvErrorInfo).visibility == View.VISIBLE }
    settleMainLooper(20)
}
