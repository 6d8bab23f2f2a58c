/*
 * Checks that formatDateTime shows a time from the current day with a Today prefix, and any other
 * day as a date and 12-hour time.
 */
package app.common

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystem
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DateFormatterTest {

    @Test
    fun todayShowsOnlyTheTimeAndOtherDaysTheDate() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertTrue(DateFormatter.formatDateTime(ShadowSystem.currentTimeMillis(), context).startsWith("Today, "))
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2020-03-05 14:30")!!.time
        // 14:30 on 5 March 2020 becomes 05 Mar 20, 02:30 PM.
        assertEquals("05 Mar 20, 02:30 PM", DateFormatter.formatDateTime(time, context))
    }
}
