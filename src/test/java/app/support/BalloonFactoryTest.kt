/*
 * Builds a coach-mark tooltip for step 2 and clicks its CTA view, then checks that the data
 * manager now holds 3 as the coach-mark index.
 */
package app.support

import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.prefs.AppPreferences
import co.valmera.app.R
import data.DataManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BalloonFactoryTest {

    @Test
    fun theCoachMarkCtaStoresTheNextIndex() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val prefs = AppPreferences(ApplicationProvider.getApplicationContext(), "valmera_pref", "valmera_pref_app")
        val dataManager = DataManagerImpl(AppApiHelper(), prefs)

        val balloon = BalloonFactory.createCoachMarkTooltip(activity, "Your batches are here", "Next", 2, dataManager)
        // performClick() runs the CTA's listener directly. The balloon is never shown first, so
        // writing the index doesn't depend on it being on screen.
        balloon.getContentView().findViewById<android.view.View>(R.id.tv_cta).performClick()

        assertEquals(3, dataManager.getCoachMarkIndex())
    }
}
