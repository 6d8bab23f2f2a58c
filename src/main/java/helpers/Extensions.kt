/*
 * Null-tolerant checks plus a visibility mapping; a null Int makes both isGreaterThan and isOne
 * false.
 */
package helpers

import android.view.View

object Extensions {
    fun isGreaterThan(value: Int?, other: Int): Boolean = value != null && value > other

    fun isOne(value: Int?): Boolean = value == 1

    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    /** A download status that isn't stored (-1: not queued). */
    fun isUnknownStatus(status: Int): Boolean = status == -1

    /**
     * false maps to GONE, which also frees the view's layout space.
     */
    fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
}
