package app.support

import android.util.Log

object ErrorLogger {

    private const val TAG = "Valmera"

    @JvmStatic
    fun logException(e: Throwable?) {
        Log.e(TAG, e?.message ?: "error", e)
    }
}
