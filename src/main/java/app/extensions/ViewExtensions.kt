package app.extensions

import android.view.View

fun String.isNotEmptyText(): Boolean = isNotBlank()

fun Boolean?.toVisibility(): Int = if (this == true) View.VISIBLE else View.GONE
