/*
 * Writes debug messages to the Android log; d just forwards to log.
 */
package app.support

import android.util.Log

object Logger {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) = log(tag, message)
}
