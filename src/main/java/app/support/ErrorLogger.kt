package app.support

import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import co.valmera.app.R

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

    /** A progress dialog that can't be cancelled by a tap, shown at once. */
    @JvmStatic
    fun showProgressDialog(context: Context?): ProgressDialog? {
        if (context == null) return null
        return ProgressDialog(context).apply {
            setMessage(context.getString(R.string.please_wait))
            setCancelable(false)
            show()
        }
    }

    /** A "h:mm:ss" or "m:ss" duration in milliseconds; throws when it isn't one. */
    @JvmStatic
    fun parseDuration(duration: String?): Long =
        duration!!.split(":").fold(0L) { total, part -> total * 60 + part.trim().toLong() } * 1000
    @JvmStatic
    fun showToast(context: android.content.Context, message: String?) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showSnackbar(context: android.content.Context, view: android.view.View, message: String?) {
        com.google.android.material.snackbar.Snackbar.make(view, message.orEmpty(), com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun getDrawable(id: Int, context: Context?): android.graphics.drawable.Drawable =
        androidx.core.content.ContextCompat.getDrawable(context!!, id)!!
    /** A drawable resource, or null when there is no context. */
    @JvmStatic
    fun getDrawable(context: Context?, drawableRes: Int): android.graphics.drawable.Drawable? =
        context?.let { androidx.core.content.ContextCompat.getDrawable(it, drawableRes) }

    /** Opens the mail app to write to [email]. */
    @JvmStatic
    fun sendEmail(context: Context, email: String) =
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:$email")))

    /** Opens the messaging app to write to [number]. */
    @JvmStatic
    fun sendSms(context: Context, number: String) =
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:$number")))
    /** Opens the dialer with [number]. */
    @JvmStatic
    fun callNumber(context: Context, number: String?) {
        if (number.isNullOrEmpty()) return
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:$number")))
    }

    /** Copies [text] to the clipboard. */
    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("text", text))
    }
}
