/*
 * Checks that the wait bottom sheet, shown over a host activity that implements its Listener,
 * starts an activity whose PARAM_DEEPLINK extra is a deeplink JSON with screen UTIL_APP_LAUNCH and
 * the paramOne given to newInstance. It also checks that cancelling the sheet's dialog calls
 * onWaitCancelled on the host.
 */
package co.valmera.app.ui.common

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The sheet reports cancellation to its activity through WaitBottomSheetFragment.Listener, so the
 * host records the call in cancelled for the test to read.
 */
class WaitHostActivity : AppCompatActivity(), WaitBottomSheetFragment.Listener {
    var cancelled = false
    override fun onWaitCancelled() {
        cancelled = true
    }
}

@RunWith(RobolectricTestRunner::class)
class WaitBottomSheetFragmentTest {

    @Test
    fun theButtonOpensTheAppLaunchDeeplinkAndCancelTellsTheHost() {
        val activity = Robolectric.buildActivity(WaitHostActivity::class.java).setup().get()
        val sheet = WaitBottomSheetFragment.newInstance(DeeplinkModel().apply { paramOne = "42" })
        sheet.show(activity.supportFragmentManager, "wait")
        // Runs the queued fragment transaction, so that requireView no longer throws.
        shadowOf(Looper.getMainLooper()).idle()

        sheet.requireView().findViewById<android.view.View>(R.id.button).performClick()
        // Reads back the intent the click started and parses its deeplink extra with Gson.
        val opened = Gson().fromJson(shadowOf(activity).nextStartedActivity.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)
        assertEquals("UTIL_APP_LAUNCH", opened.screen)
        assertEquals("42", opened.paramOne)

        sheet.requireDialog().cancel()
        // Idles again so the cancel callback reaches the host before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.cancelled)
    }
}
