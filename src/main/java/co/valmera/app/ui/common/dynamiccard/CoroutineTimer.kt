package co.valmera.app.ui.common.dynamiccard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Runs the action once after the delay, or repeatedly every repeatMillis while the scope is active
suspend fun CoroutineScope.startCoroutineTimer(delay: Long, repeatMillis: Long, action: () -> Unit) {
    delay(delay)
    // A repeatMillis of zero or less runs the action exactly once, after the initial delay.
    if (repeatMillis > 0) {
        // The loop ends when the scope is cancelled, either through this check or through the
        // cancellable delay.
        while (isActive) {
            action()
            delay(repeatMillis)
        }
    } else {
        action()
    }
}
