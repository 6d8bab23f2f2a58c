package app.extensions

import android.view.View

fun String.isNotEmptyText(): Boolean = isNotBlank()

fun Boolean?.toVisibility(): Int = if (this == true) View.VISIBLE else View.GONE

/** A server YesNo flag that is YES. */
fun Int?.isTrue(): Boolean = this == app.support.CardTypes.YesNo.YES.value

fun Int.dpToPx(context: android.content.Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()

/** A colour string that Color.parseColor accepts. */
fun String?.isValidColor(): Boolean = !isNullOrEmpty() && try { android.graphics.Color.parseColor(this); true } catch (e: IllegalArgumentException) { false }
