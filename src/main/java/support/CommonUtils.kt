/*
 * Static helpers that Java can call without the object name: one loads a drawable resource by id
 * through ContextCompat, the other places text on the system clipboard as a plain-text clip.
 */
package support

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object CommonUtils {

    @JvmStatic
    fun getDrawableFromId(id: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, id)

    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
