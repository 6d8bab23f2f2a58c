/*
 * Backs the login pages: it reads the last-used e-mail and phone from the data manager and runs
 * the guest login. guestLogin publishes loading, then success or error, on a LiveData that the
 * activity observes. Creating the view model registers it as the base activity's retry listener,
 * so a retry tagged GUEST_LOGIN runs the guest login again.
 */
package co.valmera.app.ui.common.loginV2

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.support.CardTypes
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import config.AppConfig
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** The login pages' view model: the last login's e-mail and phone, and the guest login. */
class LastLoginViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener {

    /**
     * A plain snapshot. The state getter builds a new one from the data manager on every read, so
     * it reflects whatever values are stored at that moment.
     */
    class State(val lastLoginEmail: String?, val lastLoginPhone: String?)

    private val guestLoginResult = MutableLiveData<Resource<JsonObject>>()

    /** The e-mail and phone that the last login stored (kept by a logout). */
    val state: State get() = State(dataManager.getLastUsedEmail(), dataManager.getLastUsedMobileNumber())

    init {
        base.setRetryListener(this)
    }

    fun getGuestLoginLiveData(): LiveData<Resource<JsonObject>> = guestLoginResult

    /** Logs in as a guest (the stored guest again when there is one) and stores its token and mode. */
    fun guestLogin() {
        guestLoginResult.value = Resource.loading()
        val body = JsonObject().apply {
            addProperty("orgCode", AppConfig.getOrgCode())
            // A stored guest id above 0 is sent back so the same guest is reused. Otherwise the
            // body carries only the org code.
            if (dataManager.getGuestId() > 0) addProperty("guestId", dataManager.getGuestId())
        }
        compositeDisposable.add(
            dataManager.guestLogin(body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // The reply's data object must hold a token and a guestId. Both are
                        // stored, and the mode is set to guest, before success is published, so an
                        // observer reacting to success finds the session already saved.
                        val data = it.getAsJsonObject("data")
                        dataManager.setAccessToken(data.get("token").asString)
                        dataManager.setGuestId(data.get("guestId").asInt)
                        dataManager.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_GUEST)
                        guestLoginResult.value = Resource.success(it)
                    },
                    { guestLoginResult.value = Resource.error(it) }
                )
        )
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        // Any tag other than GUEST_LOGIN does nothing here.
        if (tag == GUEST_LOGIN) guestLogin()
    }

    companion object {
        /**
         * The activity passes this tag to the base error handler when a guest login fails, and
         * onRetry matches it to run the guest login again.
         */
        const val GUEST_LOGIN = "guestLogin"
    }
}
