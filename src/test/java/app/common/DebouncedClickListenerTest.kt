/*
 * Checks DebouncedClickListener with a 500 ms interval on Robolectric's clock, with taps at 0,
 * 400, 800 and 1400 ms.
 */
package app.common

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DebouncedClickListenerTest {

    @Test
    fun tapsWithinTheIntervalAreIgnoredAndKeepSuppressing() {
        val view = View(ApplicationProvider.getApplicationContext())
        var fired = 0
        view.setOnClickListener(object : DebouncedClickListener(500) {
            override fun onDebouncedClick(v: View) { fired++ }
        })
        view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(400)); view.performClick()
        ShadowSystemClock.advanceBy(Duration.ofMillis(400)); view.performClick()
        // Only the tap at 0 fired. The tap at 800 is 800 ms after that firing but only 400 after
        // the last tap, so each ignored tap restarts the window.
        assertEquals(1, fired)
        ShadowSystemClock.advanceBy(Duration.ofMillis(600)); view.performClick()
        // The tap at 1400 comes 600 ms after the last tap, past 500, so it fires.
        assertEquals(2, fired)
    }
}
