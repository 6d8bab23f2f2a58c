package app.support

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Date strings from the server rewritten in the app's display formats. */
object DateUtils3 {

    const val DATE_FORMAT_LATEST = "dd MMM yyyy"
    const val DATE_PATTERN = "dd MMM yyyy"
    const val TIME_PATTERN = "hh:mm a"

    /**
     * [value] read with [fromPattern] and written with [toPattern] in the device's time zone; a
     * pattern ending in a literal 'Z' reads the value as UTC. Null when it can't be read.
     */
    @JvmStatic
    fun changeDate(value: String?, fromPattern: String, toPattern: String): String? {
        if (value.isNullOrEmpty()) return null
        val parser = SimpleDateFormat(fromPattern, Locale.ENGLISH)
        if (fromPattern.endsWith("'Z'")) parser.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            parser.parse(value)?.let { SimpleDateFormat(toPattern, Locale.getDefault()).format(it) }
        } catch (e: ParseException) {
            null
        }
    }

    @JvmStatic
    fun formatDateString(value: String?, fromPattern: String, toPattern: String): String? =
        changeDate(value, fromPattern, toPattern)

    @JvmStatic
    fun convertDateString(date: String?, inPattern: String, outPattern: String): String? = changeDate(date, inPattern, outPattern)

    /** A range of two request dates ("yyyy-MM-dd") for display, e.g. "01 Mar 2024 - 15 Mar 2024". */
    fun format(startDate: String?, endDate: String?): String =
        "${changeDate(startDate, "yyyy-MM-dd", DATE_PATTERN).orEmpty()} - ${changeDate(endDate, "yyyy-MM-dd", DATE_PATTERN).orEmpty()}"

    /** How a day is shown above its notices. */
    const val OUTPUT_DATE_FORMAT = "dd MMM yyyy"

    object Formatter {

        /** A server timestamp shown as a day ([OUTPUT_DATE_FORMAT]); empty when there is none. */
        @JvmStatic
        fun format(value: String?): String =
            value?.let { convertDate(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", OUTPUT_DATE_FORMAT) }.orEmpty()

        /**
         * [value] read with [fromPattern] and written with [toPattern] in the device's time zone; a
         * pattern ending in a literal 'Z' reads the value as UTC. Null when it can't be read.
         */
        @JvmStatic
        fun convertDate(value: String, fromPattern: String, toPattern: String): String? {
            val parser = SimpleDateFormat(fromPattern, Locale.ENGLISH)
            if (fromPattern.endsWith("'Z'")) parser.timeZone = TimeZone.getTimeZone("UTC")
            return try {
                parser.parse(value)?.let { SimpleDateFormat(toPattern, Locale.getDefault()).format(it) }
            } catch (e: ParseException) {
                null
            }
        }

        /** An epoch in millis in [pattern] ([DATE_PATTERN] when none). */
        @JvmStatic
        fun formatDate(epochMillis: Long, pattern: String?): String =
            SimpleDateFormat(pattern ?: DATE_PATTERN, Locale.getDefault()).format(Date(epochMillis))
    }

    /** How forms show a picked date. */
    const val INPUT_FORMAT = "dd MMM yyyy"

    private fun parse(value: String?, pattern: String): Date? {
        if (value.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    /** The weekday of [date] as [co.valmera.app.data.model.days.Day] numbers it (1 Monday … 7 Sunday). */
    @JvmStatic
    fun toDayNumber(date: String?, pattern: String): Int? =
        parse(date, pattern)?.let { (Calendar.getInstance().apply { time = it }.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1 }

    /** Minutes since midnight of a [TIME_PATTERN] time; null when it doesn't read. */
    @JvmStatic
    fun toMinutes(time: String?): Int? =
        parse(time, TIME_PATTERN)?.let { Calendar.getInstance().apply { this.time = it } }
            ?.let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }

    /** An epoch in millis as a date and time, e.g. "05 Jan 2024, 09:00 AM". */
    @JvmStatic
    fun formatDate(epochMillis: Long): String =
        SimpleDateFormat("$DATE_PATTERN, $TIME_PATTERN", Locale.getDefault()).format(Date(epochMillis))

    const val STANDARD_DATE_FORMAT = "yyyy-MM-dd"
    const val DATE_FORMAT = DATE_PATTERN
    const val TIME_FORMAT = TIME_PATTERN

    /** An epoch in millis in [pattern]. */
    @JvmStatic
    fun formatDate(epochMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochMillis))

    /** An epoch in millis in [pattern]. */
    @JvmStatic
    fun formatTime(epochMillis: Long, pattern: String): String = formatDate(epochMillis, pattern)
    /** The picked date and time of an epoch in millis, as [formatDate] writes it. */
    @JvmStatic
    fun formatTime(epochMillis: Long): String = formatDate(epochMillis)

    /** A date and time written by [formatDate] (any letter case) back to epoch millis; null when it can't be read. */
    @JvmStatic
    fun parseDate(text: String?): Long? = parse(text, "$DATE_PATTERN, $TIME_PATTERN")?.time

    /** The date helpers under the name the free-test sheets call them by. */
    val formatter: DateUtils3 get() = this

    /** How a course's dates are shown, e.g. "05 Jan 2024". */
    const val DISPLAY_FORMAT = "dd MMM yyyy"
}
