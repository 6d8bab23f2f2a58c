/*
 * Small null-tolerant helpers for View visibility and for testing nullable Booleans, Strings, Ints
 * and Longs. In each of them, null counts as false, empty or unset, so callers need no separate
 * null check.
 */
package extensions

import app.support.CardTypes
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun Boolean?.toVisibility(): Int = if (this == true) View.VISIBLE else View.GONE

fun Boolean?.orFalse(): Boolean = this ?: false

fun String?.isFilled(): Boolean = !isNullOrBlank()

fun String?.isNotEmptyString(): Boolean = !isNullOrEmpty()

fun Int?.isNullOrZero(): Boolean = this == null || this == 0

/**
 * Zero and negative values also count as not set; for example, -1 gives true.
 */
fun Long?.isNotSet(): Boolean = this == null || this <= 0L

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun Int?.isPositive(): Boolean = this != null && this > 0

/** A server YesNo flag that is YES. */
fun Int?.isTrue(): Boolean = this == CardTypes.YesNo.YES.value

fun Boolean?.toBoolean(): Boolean = this == true
