package settings

import app.injection.FakePaymentFlowView
import co.valmera.app.R
import config.AppConfig
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsPresenterTest {

    private val standIn = ApiStandIn().start().also { AppConfig.baseUrl = it.url }

    @After
    fun stop() = standIn.stop()

    @Test
    fun turningEmailOnIsStoredOnceTheServerTakesIt() {
        val failed = ArrayList<String>()
        // The fake view records each failure callback by name, while messages come from
        // FakePaymentFlowView.
        val view = object : FakePaymentFlowView(), SettingsView {
            override fun onEmailUpdateFailed() { failed.add("email") }
            override fun onSmsUpdateFailed() { failed.add("sms") }
            override fun onGroupStudyUpdateFailed() { failed.add("groupStudy") }
            override fun onDeviceRemoved() {}
        }
        val presenter = NotificationSettingsPresenter<SettingsView>(FakePaymentFlowView.dataManager("student-token"), FakePaymentFlowView.schedulers, CompositeDisposable())
        presenter.attachView(view)
        // Before the update, the presenter reports email as off.
        assertFalse(presenter.isEmailEnabled())

        // The assertions follow directly, so the update has to be complete by the time this call
        // returns.
        presenter.updateEmailSettings(true)

        assertTrue(presenter.isEmailEnabled())
        assertEquals(listOf<Any>(R.string.email_settings_updated), view.messages)
        assertEquals(1, standIn.state.getAsJsonArray("users")[0].asJsonObject.getAsJsonObject("settings").get("email").asInt)
        assertEquals(emptyList<String>(), failed)
    }
}
