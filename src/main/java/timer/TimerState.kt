/*
 * Closed set of timer states: Tick carries the milliseconds left, and Finished is one shared
 * object.
 */
package timer

sealed class TimerState {
    class Tick(val millisUntilFinished: Long) : TimerState()
    object Finished : TimerState()
}
