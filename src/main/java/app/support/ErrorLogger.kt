package app.support

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ErrorLogger {

    private const val TAG = "Valmera"

    @JvmStatic
    fun logException(e: Throwable?) {
        Log.e(TAG, e?.message ?: "error", e)
    }

    /** Today's date written in [pattern]. */
    @JvmStatic
    fun getTodayDate(pattern: String?): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    @JvmStatic
    fun currentDate(pattern: String?): String = getTodayDate(pattern)
}
