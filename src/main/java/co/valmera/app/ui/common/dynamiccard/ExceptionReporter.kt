package co.valmera.app.ui.common.dynamiccard

import app.support.ErrorLogger

/**
 * Reports any Throwable by rewrapping it as a plain Exception.
 */
object ExceptionReporter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The message is carried over and the original throwable is kept as the cause.
        ErrorLogger.logException(Exception(throwable.message, throwable))
    }
}
