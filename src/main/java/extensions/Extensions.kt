package extensions

import app.support.CardTypes

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun Int?.isPositive(): Boolean = this != null && this > 0

/** A server YesNo flag that is YES. */
fun Int?.isTrue(): Boolean = this == CardTypes.YesNo.YES.value

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.toBoolean(): Boolean = this == true
