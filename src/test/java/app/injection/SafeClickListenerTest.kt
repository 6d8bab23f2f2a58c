/*
 * Checks that SafeClickListener drops a click that comes too soon after the last click it handled,
 * using Robolectric's controllable system clock.
 */
package app.injection

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SafeClickListenerTest {

    @Test
    fun ignoresClicksWithinASecondOfTheLastHandledOne() {
        var clicks = 0
        val listener = SafeClickListener { clicks++ }
        val view = View(ApplicationProvider.getApplicationContext())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        listener.onClick(view)
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        listener.onClick(view)
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        listener.onClick(view)
        // The clicks come at 5.0 s, 5.6 s and 6.2 s. The second is 600 ms after the first handled
        // click and is dropped. The third is 1200 ms after it and is handled, which gives 2.
        assertEquals(2, clicks)
    }
}
