package extensions

import android.view.View

object ValueUtils {
    fun hasValue(value: String?): Boolean = !value.isNullOrBlank()

    fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    fun orFalse(value: Boolean?): Boolean = value ?: false
}
