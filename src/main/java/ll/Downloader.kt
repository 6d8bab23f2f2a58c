/*
 * Copies the bytes at a URL into a named file under a folder, creating any missing parent folders,
 * on a new thread for each start call, then posts the outcome to the main looper. Callers chain
 * download(url, dir, fileName), build() and start(listener). Any exception becomes a DownloadError
 * that carries its message.
 */
package ll

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.URL

/** Downloads a URL into a file of a folder on a background thread; the listener hears on the main thread. */
class Downloader private constructor(private val url: String, private val dir: String, private val fileName: String) {

    fun build() = this

    fun start(listener: DownloadListener) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val file = File(dir, fileName)
                file.parentFile?.mkdirs()
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                main.post { listener.onDownloadComplete() }
            } catch (e: Exception) {
                main.post { listener.onError(DownloadError(e.message)) }
            }
        }.start()
    }

    companion object {
        fun download(url: String, dir: String, fileName: String) = Downloader(url, dir, fileName)
    }
}

interface DownloadListener {
    fun onDownloadComplete()
    fun onError(error: DownloadError)
}

class DownloadError(val message: String?)
