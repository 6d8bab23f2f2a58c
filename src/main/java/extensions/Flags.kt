package extensions

import android.content.Context
import android.view.View
import app.support.CardTypes

/** A server YesNo flag that is YES. */
fun isTrue(value: Int?): Boolean = value == CardTypes.YesNo.YES.value

fun toVisibility(value: Boolean): Int = if (value) View.VISIBLE else View.GONE

fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

fun toBoolean(value: Int?): Boolean = isTrue(value)

/** A server YesNo flag that is NO or missing. */
fun Int?.isFalse(): Boolean = !isTrue(this)

/** A server YesNo flag that is explicitly NO. */
fun Int?.isFlagOff(): Boolean = this == CardTypes.YesNo.NO.value

fun isGreater(value: Int, than: Int): Boolean = value > than

fun Boolean?.toVisibilityOrGone(): Int = if (this == true) View.VISIBLE else View.GONE

fun View.hide() {
    visibility = View.GONE
}

fun loadImage(view: android.widget.ImageView, url: String?, placeholder: Int) = app.support.ViewUtils.loadImage(view, url, placeholder)

fun setTextColor(view: android.widget.TextView, color: String?, default: String) = app.support.ViewUtils.setTextColor(view, color, default)

/** An id that is missing or not positive, such as the default -1. */
fun Int?.isInvalidId(): Boolean = this == null || this <= 0
