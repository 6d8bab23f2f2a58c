package testsupport

import testviews.ImmediateSchedulers
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.prefs.AppPreferences
import app.support.CardTypes
import co.valmera.app.ui.base.BaseActivity2
import config.AppConfig
import data.DataManagerImpl
import io.reactivex.disposables.CompositeDisposable
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiStandIn

/** What a screen's view model is built with, talking to a started REST stand-in as [token]'s user. */
class ViewModelFixture(token: String?, userType: Int) {

    val standIn = ApiStandIn().start()
    val prefs: AppPreferences
    val dataManager: DataManagerImpl
    val base: BaseActivity2
    val disposable = CompositeDisposable()
    val schedulers = ImmediateSchedulers

    init {
        AppConfig.baseUrl = standIn.url
        prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>(), "valmera_pref", "valmera_pref_app")
        prefs.setAccessToken(token)
        prefs.setCurrentUserType(userType)
        prefs.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        dataManager = DataManagerImpl(AppApiHelper(), prefs)
        base = BaseActivity2(dataManager)
    }

    /** Lets the main looper deliver what was posted to LiveData. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun close() {
        disposable.dispose()
        standIn.stop()
    }
}
