package app.support

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date and time strings: reading one format and writing another, and the parts forms send. */
object DateUtils3 {

    /** How forms show a picked date. */
    const val INPUT_FORMAT = "dd MMM yyyy"

    /** How forms show a picked time. */
    const val TIME_FORMAT = "hh:mm a"

    private fun parse(value: String?, format: String): Date? {
        if (value.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(format, Locale.getDefault()).parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    /** [value] read in [from] and written in [to]; null when it doesn't read. */
    @JvmStatic
    fun convert(value: String?, from: String, to: String): String? =
        parse(value, from)?.let { SimpleDateFormat(to, Locale.getDefault()).format(it) }

    /** The weekday of [date] as `Calendar` numbers it (1 Sunday … 7 Saturday). */
    @JvmStatic
    fun toDayNumber(date: String?, format: String): Int? =
        parse(date, format)?.let { Calendar.getInstance().apply { time = it }.get(Calendar.DAY_OF_WEEK) }

    /** Minutes since midnight of a [TIME_FORMAT] time; null when it doesn't read. */
    @JvmStatic
    fun toMinutes(time: String?): Int? =
        parse(time, TIME_FORMAT)?.let { Calendar.getInstance().apply { this.time = it } }
            ?.let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
}
