package app.support

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Epoch times (milliseconds) as the schedule card shows them. */
object DateUtils {
    const val DATE_FORMAT = "EEE, dd MMM"
    const val TIME_FORMAT = "hh:mm a"

    @JvmStatic
    fun formatEpochMillis(epochMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochMillis))
}
