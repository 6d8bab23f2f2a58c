package utils

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Dates from the server rewritten for display. */
object DateTimeUtils {
    const val DISPLAY_FORMAT = "dd MMM yyyy, hh:mm a"

    /** [date] read in [fromFormat] (UTC) and written in [toFormat] (local time); the input when it doesn't parse. */
    fun formatDate(date: String, fromFormat: String, toFormat: String): String {
        val parser = SimpleDateFormat(fromFormat, Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val parsed = try { parser.parse(date) } catch (e: Exception) { null } ?: return date
        return SimpleDateFormat(toFormat, Locale.ENGLISH).format(parsed)
    }
}
