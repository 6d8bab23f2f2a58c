/*
 * Writes a message to the Android error log under the caller's tag.
 */
package app.support

import android.util.Log

object LogUtil {

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
