/*
 * Helpers that accept null: null strings count as blank, and null booleans count as false and
 * GONE.
 */
package app.support

import android.view.View

fun String?.isValidString(): Boolean = !isNullOrBlank()

fun Boolean?.safeBoolean(): Boolean = this == true

/** VISIBLE when true, GONE otherwise. */
fun Boolean?.visibilityOf(): Int = if (this == true) View.VISIBLE else View.GONE

fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE
