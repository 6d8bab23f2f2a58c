/*
 * Nullable-string extensions that parse an ISO-8601 UTC timestamp with milliseconds through
 * DateUtils3. They render it either as a date alone or as a date and time joined by a localized
 * string template.
 */
package testlist

import android.content.Context
import co.valmera.app.R
import app.support.DateUtils3

/**
 * A null receiver gives null. Otherwise the same timestamp is formatted twice, once with
 * DATE_PATTERN and once with TIME_PATTERN, and the two results fill the template in that order.
 */
fun String?.formatDateRange(context: Context): String? {
    return this?.let {
        String.format(
            context.getString(R.string.comma_separated_full_date_time),
            DateUtils3.formatDateString(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.DATE_PATTERN),
            DateUtils3.formatDateString(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.TIME_PATTERN)
        )
    }
}

/**
 * The context is not used here. Only the date part is returned.
 */
fun String?.formatIsoDate(context: Context): String? {
    return this?.let {
        DateUtils3.formatDateString(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.DATE_PATTERN)
    }
}

/**
 * The body matches formatDateRange, so the same input gives the same output.
 */
fun String?.formatDateRangeAlt(context: Context): String? {

    return this?.let {
        String.format(
            context.getString(R.string.comma_separated_full_date_time),
            DateUtils3.formatDateString(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.DATE_PATTERN),
            DateUtils3.formatDateString(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.TIME_PATTERN)
        )
    }
}
