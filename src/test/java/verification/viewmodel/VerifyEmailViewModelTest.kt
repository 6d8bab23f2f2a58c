/*
 * Drives VerifyEmailViewModel against ApiStandIn, using a student access token and schedulers that
 * run each step at once, so the LiveData holds each reply when verifyEmail returns. It checks that
 * a registered address reports exists as 1 and an unknown one as 0.
 */
package verification.viewmodel

import testviews.ImmediateSchedulers
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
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
class VerifyEmailViewModelTest {

    private val standIn = ApiStandIn().start()

    @After
    fun stop() = standIn.stop()

    @Test
    fun aRegisteredAddressExistsAndANewOneDoesNot() {
        AppConfig.baseUrl = standIn.url
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>(), "valmera_pref", "valmera_pref_app")
        prefs.setAccessToken("student-token")
        val dataManager = DataManagerImpl(AppApiHelper(), prefs)
        val schedulers = ImmediateSchedulers
        val vm = VerifyEmailViewModel(dataManager, CompositeDisposable(), schedulers, BaseActivity2(dataManager))

        // The address is given in mixed case, and it must still be found as registered.
        vm.verifyEmail("Vikram@Example.com")
        assertEquals(1, vm.getEmailVerifyLiveData().value!!.data!!.data!!.exists)
        vm.verifyEmail("new.student@example.com")
        // The second call replaces the value in the same LiveData, so only the latest reply is
        // read.
        assertEquals(0, vm.getEmailVerifyLiveData().value!!.data!!.data!!.exists)
    }
}
