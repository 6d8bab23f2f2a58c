/*
 * Strict comparison: 5.isGreaterThan(5) is false, while 6.isGreaterThan(5) is true.
 */
package extensions

fun Int.isGreaterThan(other: Int): Boolean = this > other
