/*
 * Formats epoch milliseconds with any pattern, in the US locale and the device's default time
 * zone.
 */
package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    const val TIME_FORMAT = "hh:mm a"
    const val DATE_FORMAT = "dd MMM yyyy"

    fun formatDate(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(Date(millis))
}
