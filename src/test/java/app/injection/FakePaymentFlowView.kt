/*
 * A PaymentFlowView fake for presenter tests, with two helpers that build what a presenter needs.
 * The class is open so a test can subclass it and add another view interface, as
 * PaidFeePresenterTest does. A few callbacks record into started, ended or messages, and the rest
 * do nothing. The companion object supplies schedulers that run on the calling thread and a
 * DataManager built over the real preferences files.
 */
package app.injection

import testviews.ImmediateSchedulers
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.data.model.payments.ezcredit.CreateLeadResponse
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import data.DataManager
import data.DataManagerImpl

/** A screen for presenter tests: counts the start and end of loading, keeps the rest of the calls. */
open class FakePaymentFlowView : PaymentFlowView {
    /**
     * Incremented once per onSuccess() call.
     */
    var started = 0
    /**
     * Incremented once per onNetworkError() call.
     */
    var ended = 0
    /**
     * Collects toast, message and error strings, and Int percentages from onStatusChanged, in call
     * order, which is why the element type is Any.
     */
    val messages = ArrayList<Any>()

    override fun onSuccess() { started++ }
    override fun onNetworkError() { ended++ }
    override fun onLeadCreated(response: CreateLeadResponse) {}
    /**
     * Always reports that nothing is processing.
     */
    override fun isProcessing() = false
    override fun getContext2(): Context = ApplicationProvider.getApplicationContext()
    override fun showProgress() {}
    override fun hideProgress() {}
    override fun onDataEmpty() {}
    override fun onRetry() {}
    override fun showToast(message: String) { messages.add(message) }
    override fun onTabSelected(checked: Int) {}
    override fun onFeeSettingsLoaded(settings: FeeSettingsModel) {}
    override fun onPaymentSuccess() {}
    override fun openScreen(bundle: Bundle, screenName: String, deeplink: String) {}
    override fun onLoadFinished() {}
    override fun showMessage(message: String) { messages.add(message) }
    override fun showDialog(message: String) {}
    override fun onStatusChanged(percentage: Int) { messages.add(percentage) }
    /**
     * No current user id is ever reported.
     */
    override fun getCurrentUserId(): Int? = null
    override fun onCountUpdated(count: Int) {}
    override fun onError(message: String) { messages.add(message) }

    /**
     * dataManager() builds a new DataManagerImpl on every call, over the "valmera_pref" and
     * "valmera_pref_app" files, and sets the given access token before returning it, passing a
     * null token straight through.
     */
    companion object {
        /** Runs Rx work on the calling thread. */
        val schedulers = ImmediateSchedulers

        /** The app's data layer, signed in with [token]; the API at [config.AppConfig.baseUrl]. */
        fun dataManager(token: String?): DataManager =
            DataManagerImpl(api.AppApiHelper(), app.prefs.AppPreferences(ApplicationProvider.getApplicationContext(), "valmera_pref", "valmera_pref_app"))
                .apply { setAccessToken(token) }
    }
}
