/*
 * Declares a single callback that asks for a retry.
 */
package app.callbacks

interface RetryListener {
    fun onRetry2()
}
