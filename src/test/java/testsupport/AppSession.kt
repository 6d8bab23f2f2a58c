package testsupport

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.ValmeraApplication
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
