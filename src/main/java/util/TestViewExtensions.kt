package util

import android.view.View

fun String?.hasValue(): Boolean = !this.isNullOrEmpty()

/** A test's attempt count of -1 means it can be attempted any number of times. */
fun isUnlimitedAttempts(numberOfAttempts: Long?): Boolean = numberOfAttempts == -1L

fun visibleOrGone(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
