/*
 * Builds download paths in the app's external files directory, or internal storage when that is
 * absent.
 */
package app.support

import android.content.Context
import java.io.File

/** Where the app keeps downloaded files. */
object FileHelper {
    @JvmStatic
    fun getDirectory(context: Context): String? = context.getExternalFilesDir(null)?.absolutePath ?: context.filesDir.absolutePath

    /**
     * Only builds the path; nothing is created.
     */
    @JvmStatic
    fun getFile(context: Context, fileName: String): File? = getDirectory(context)?.let { File(it, fileName) }
}
