package app.utils

/** The text holds at least one character. */
fun String?.isNotNullAndNotEmpty(): Boolean = !this.isNullOrEmpty()
