package app.support

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils2 {

    @JvmStatic
    fun parseDate(date: String?, pattern: String?): Date = SimpleDateFormat(pattern, Locale.getDefault()).parse(date!!)!!

    /** The ids joined with commas, or null for no ids. */
    @JvmStatic
    fun toRequestParam(ids: Set<Int>?): String? = if (ids.isNullOrEmpty()) null else ids.joinToString(",")

    @JvmStatic
    fun setToString(ids: Set<Int>?): String? = toRequestParam(ids)
}
