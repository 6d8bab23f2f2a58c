package app.support

import java.text.SimpleDateFormat
import java.util.Locale

object DateUtils3 {

    const val DATE_PATTERN = "dd MMM yyyy"
    const val TIME_PATTERN = "HH:mm"
    private const val REQUEST_DATE_PATTERN = "yyyy-MM-dd"

    /** A date in [inPattern] written in [outPattern]; null when it doesn't parse. */
    fun convertDateString(date: String?, inPattern: String, outPattern: String): String? = try {
        SimpleDateFormat(outPattern, Locale.getDefault()).format(SimpleDateFormat(inPattern, Locale.getDefault()).parse(date!!)!!)
    } catch (e: Exception) {
        null
    }

    /** A range of two request dates for display, e.g. "01 Mar 2024 - 15 Mar 2024". */
    fun format(startDate: String?, endDate: String?): String =
        "${convertDateString(startDate, REQUEST_DATE_PATTERN, DATE_PATTERN).orEmpty()} - ${convertDateString(endDate, REQUEST_DATE_PATTERN, DATE_PATTERN).orEmpty()}"
}
