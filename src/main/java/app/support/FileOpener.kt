package app.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import android.webkit.MimeTypeMap
import java.io.File

/** Opens a downloaded file in an app that views its type. */
object FileOpener {
    @JvmStatic
    fun open(context: Context, file: File) {
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file), type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
            // No viewer on the device for this type.
        }
    }
}
