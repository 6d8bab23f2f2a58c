/*
 * Drives OtpViewModel against ApiStandIn, using preferences holding an access token, a
 * DataManagerImpl and schedulers that run each step at once. Because each step runs immediately,
 * every LiveData holds its result as soon as a call returns. The test sends a code, verifies once
 * with a wrong code and once with the code from the server's outbox, and then checks the number
 * saved on the user.
 */
package verification.viewmodel

import testviews.ImmediateSchedulers
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.injection.ResultState
import app.injection.WrappedRetrofitException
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
class OtpViewModelTest {

    private val standIn = ApiStandIn().start()

    @After
    fun stop() = standIn.stop()

    @Test
    fun theSmsCodeVerifiesTheNumberAndAWrongCodeDoesNot() {
        AppConfig.baseUrl = standIn.url
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>(), "valmera_pref", "valmera_pref_app")
        prefs.setAccessToken("student-token")
        val dataManager = DataManagerImpl(AppApiHelper(), prefs)
        val schedulers = ImmediateSchedulers
        val vm = OtpViewModel(dataManager, CompositeDisposable(), schedulers, BaseActivity2(dataManager))

        vm.sendOtp("9000000009", 1, "LOGIN", "+91", true, null)
        val sessionId = vm.getGenerateOtpLiveData().value!!.data!!.sessionId
        // The code is read from the last entry of the server's otpOutbox.
        val code = standIn.state.getAsJsonArray("otpOutbox").last().asJsonObject.get("code").asString
        // For a four-digit code this gives the next number, wrapping back to 1000. For example,
        // 1234 gives 235 % 9000 + 1000 = 1235, and 9999 gives 0 + 1000 = 1000, so the result never
        // equals the code.
        val wrong = ((code.toInt() - 999) % 9000 + 1000).toString()

        vm.verifyMobileOtp(sessionId, wrong, "9000000009", "+91")
        val failed = vm.getBaseLiveData().value!!
        assertEquals(ResultState.ERROR, failed.status)
        // The failure reaches the LiveData as a WrappedRetrofitException with HTTP code 400.
        assertEquals(400, (failed.error as WrappedRetrofitException).error!!.code)

        vm.verifyMobileOtp(sessionId, code, "9000000009", "+91")
        assertEquals(ResultState.SUCCESS, vm.getBaseLiveData().value!!.status)
        assertEquals("9000000009", standIn.state.getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("user").get("mobile").asString)
    }
}
