package co.valmera.app.ui.common.offline.manager

import android.net.Uri
import androidx.fragment.app.FragmentManager
import androidx.media3.exoplayer.RenderersFactory
import data.DataManager
import download.DownloadSocketNotifier

/**
 * Keeps the content downloaded for offline use; the offline sync hands it the stored items.
 * The media download engine isn't in this project: a download is recorded in the download queue
 * and announced on the download bus, and a removal deletes the record.
 */
class OfflineManager(private val dataManager: DataManager? = null, private val notifier: DownloadSocketNotifier? = null) {

    /** A download whose record is complete (state 3). */
    fun isDownloaded(uri: Uri): Boolean = dataManager?.getDownloadByUrl(uri.toString())?.downloadStatus == STATE_COMPLETED

    /** A download recorded for [uri], started or complete. */
    fun isQueued(uri: Uri): Boolean = dataManager?.getDownloadByUrl(uri.toString()) != null

    fun startDownload(
        fragmentManager: FragmentManager, name: String?, uri: Uri, extension: String, renderersFactory: RenderersFactory,
        shouldDelete: Boolean, host: String?, id: String, courseId: Int?, type: Int?
    ) {
        if (shouldDelete) {
            dataManager?.cancelDownload(id)
            notifier?.sendDownloadUpdate(false)
        } else {
            notifier?.recordDownload(id, STATE_STARTED, System.currentTimeMillis().toString(), -1)
            notifier?.sendProgress(STATE_STARTED, uri.toString(), 0f)
        }
    }

    companion object {
        const val STATE_STARTED = 0
        const val STATE_COMPLETED = 3
    }
}
