package extensions

import android.content.Context
import android.view.View
import app.support.CardTypes

/** A server YesNo flag that is YES. */
fun isTrue(value: Int?): Boolean = value == CardTypes.YesNo.YES.value

fun toVisibility(value: Boolean): Int = if (value) View.VISIBLE else View.GONE

fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()

fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
