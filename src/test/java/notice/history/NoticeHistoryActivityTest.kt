/*
 * Opens NoticeHistoryActivity for batch 11, using the app's own data manager signed in with a
 * token under which the first load yields no rows and leaves a dialog. The test then swaps in the
 * tutor token and taps the dialog's positive button. The retried load must fill the adapter with
 * the same day headers and notices the view model test expects.
 */
package notice.history

import testsupport.settleMainLooper
import android.content.DialogInterface
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.support.CardTypes
import co.valmera.app.ValmeraApplication
import config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.api.ApiStandIn

/** A batch's notice history against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class NoticeHistoryActivityTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    @Test
    fun aFailedLoadIsRetriedFromTheDialog() {
        AppConfig.baseUrl = api.url
        val dataManager = ApplicationProvider.getApplicationContext<ValmeraApplication>().component.dataManager()
        dataManager.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        dataManager.accessToken = "stale-token"
        val intent = Intent(ApplicationProvider.getApplicationContext(), NoticeHistoryActivity::class.java).putExtra(NoticeHistoryActivity.PARAM_BATCH_ID, 11)
        val host = Robolectric.buildActivity(NoticeHistoryActivity::class.java, intent).setup().get()
        settleMainLooper()
        assertEquals(0, host.adapter.itemCount)

        // The token is changed before the retry, so the replayed request goes out with the tutor
        // token.
        dataManager.accessToken = "tutor-token"
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleMainLooper()
        // Five rows, with headers at positions 0 and 3, and the first notice, "Class moves to 5
        // pm", right under the first header.
        assertEquals(listOf(true, false, false, true, false), host.adapter.items.map { it.isSection })
        assertEquals("Class moves to 5 pm", host.adapter.items[1].description)
    }
}
