/*
 * Int comparisons that accept null; a null receiver matches nothing, so both return false.
 */
package utils

fun Int?.isEqualTo(other: Int): Boolean = this == other

fun Int?.isOne(): Boolean = this == 1
