/*
 * True only for a non-null, non-empty string; a string of spaces counts as having content.
 */
package utils

fun String?.isNotNullAndNotEmpty(): Boolean = !isNullOrEmpty()
