package app.support

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils2 {

    /** [value] read with [pattern], or null when it doesn't match. */
    @JvmStatic
    fun parseDate(value: String?, pattern: String?): Date? {
        if (value.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.ENGLISH).parse(value)
        } catch (e: ParseException) {
            null
        }
    }

    /** "5" becomes "05"; two or more digits stay as they are. */
    @JvmStatic
    fun addLeadingZero(value: String): String = if (value.length < 2) "0$value" else value

    /** [value] with [insert] put in at [index]. */
    @JvmStatic
    fun insertString(value: String, insert: String, index: Int): String =
        StringBuilder(value).insert(index, insert).toString()
    /** The ids joined with commas, or null for no ids. */
    @JvmStatic
    fun toRequestParam(ids: Set<Int>?): String? = if (ids.isNullOrEmpty()) null else ids.joinToString(",")

    @JvmStatic
    fun setToString(ids: Set<Int>?): String? = toRequestParam(ids)

    /** "3 batches selected" for a filter sheet's batch count. */
    @JvmStatic
    fun getSelectedBatchesText(context: android.content.Context, count: Int): String =
        context.getString(co.valmera.app.R.string.batches_selected, count)

    /** "3 courses selected" for a filter sheet's course count. */
    @JvmStatic
    fun getSelectedCoursesText(context: android.content.Context, count: Int): String =
        context.getString(co.valmera.app.R.string.courses_selected, count)

    /** [amount] with tax added when [taxType] is exclusive (2) at [taxValue] percent, e.g. 1000 at 18 gives 1180. */
    @JvmStatic
    fun calculateAmount(amount: Double?, taxType: Int?, taxValue: Double?): Double {
        val base = amount ?: 0.0
        return if (taxType == 2) base + base * (taxValue ?: 0.0) / 100 else base
    }

    /** Whether [text] has any characters. */
    @JvmStatic
    fun isTextNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()
}
