package utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {

    /** An epoch in millis as "05 Jan, 09:00 AM". */
    @JvmStatic
    fun formatTime(epochMillis: Long): String = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(Date(epochMillis))

    /** Milliseconds as "minutes:seconds", e.g. 150000 as "2:30". */
    @JvmStatic
    fun toMinuteSeconds(millis: Long): String = "${millis / 60000}:${(millis / 1000) % 60}"
}
