/*
 * Holds everything needed to act on a confirm dialog for a single video: the dialog, the fragment
 * and the item with its id. It forwards the item's details to the application's offline manager
 * only when the user confirms.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.RenderersFactory
import callbacks.ConfirmCallback
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.utils.dialogs.CommonMessageDialog

/** The "cancel this download?" answer: yes cancels the content's offline download, either answer closes the dialog. */
class DownloadCancelListener(
    private val dialog: CommonMessageDialog,
    private val fragment: Fragment,
    private val id: Int,
    private val item: ContentBaseModel,
    private val factory: RenderersFactory,
    private val isDownloading: Boolean
) : ConfirmCallback {

    /**
     * The item's URL, host, course and type go to offlineManager with the ".m3u8" extension, the
     * id as a string and the isDownloading flag.
     */
    override fun onConfirm() {
        (fragment.requireActivity().application as ValmeraApplication).offlineManager.startDownload(
            fragment.childFragmentManager, item.name, Uri.parse(item.url), ".m3u8", factory,
            isDownloading, item.host, id.toString(), item.courseId, item.type
        )
        // Dismissed after startDownload returns, so the dialog stays up while the call is made.
        dialog.dismiss()
    }

    override fun onCancel() {
        dialog.dismiss()
    }
}
