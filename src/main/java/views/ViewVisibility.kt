package views

import android.view.View

/** VISIBLE when [visible], else GONE. */
fun visibilityFor(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
