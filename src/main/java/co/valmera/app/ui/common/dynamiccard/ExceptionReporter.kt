package co.valmera.app.ui.common.dynamiccard

import app.support.ErrorLogger

/**
 * Reports any Throwable by rewrapping it as a plain Exception.
 */
object ExceptionReporter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Only the message is carried over, and a null message stays null.
        ErrorLogger.logException(Exception(throwable.message))
    }
}
