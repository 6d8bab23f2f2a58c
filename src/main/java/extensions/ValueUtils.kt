/*
 * Null-safe static helpers in which null maps to false, 0 or GONE.
 */
package extensions

import android.view.View

object ValueUtils {
    /**
     * Blank text, such as only spaces, counts as having no value, unlike isNotNullOrEmpty.
     */
    fun hasValue(value: String?): Boolean = !value.isNullOrBlank()

    fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    fun orFalse(value: Boolean?): Boolean = value ?: false

    /**
     * A null visible yields GONE by way of the Boolean overload.
     */
    fun toVisibility(visible: Boolean?): Int = toVisibility(visible == true)

    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    fun orDefault(value: Boolean?): Boolean = value ?: false

    fun orDefault(value: Int?): Int = value ?: 0

    fun isGreaterThan(value: Int?, than: Int): Boolean = value != null && value > than
}
