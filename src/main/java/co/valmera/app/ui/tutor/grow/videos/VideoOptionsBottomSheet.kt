/*
 * Presents a bottom sheet with four actions for one saved video: WhatsApp share, generic share,
 * download and delete. Each option row is a shared item layout filled with its own label and icon.
 * Each tap forwards to a listener set through setListener, logs an analytics event for every
 * option but the WhatsApp share, then closes the sheet. Listener calls are null-safe, so with no
 * listener set a tap only logs and closes. Analytics parameters come from the video model plus the
 * tutor id that the listener supplies.
 */
package co.valmera.app.ui.tutor.grow.videos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.MyVideoTemplateModel
import co.valmera.app.ui.base.BaseBottomSheetDialogFragment
import app.analytics.AnalyticsTracker
import co.valmera.app.databinding.VideoOptionsBinding
import java.util.HashMap

class VideoOptionsBottomSheet(
    private val videoData: MyVideoTemplateModel = MyVideoTemplateModel(),
) : BaseBottomSheetDialogFragment() {

    interface VideoOptionsListener {
        fun onDelete(videoId: String)
        fun onShare(isDirectShare: Boolean)
        fun onDownload()
        /**
         * May return null, and the tutor id is then left out of the analytics parameters.
         */
        fun getTutorId(): Int?
    }

    private var binding: VideoOptionsBinding? = null
    private var listener: VideoOptionsListener? = null
    fun setListener(listener: VideoOptionsListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The system recreates the sheet without what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VideoOptionsBinding.inflate(layoutInflater, container, false)
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupOptions()
        setupClickListeners()
    }

    private fun setupOptions() {
        getBinding().whatsappShare.apply {
            val item = resources.getString(R.string.whatsapp_share)
            bindOption(item, root, R.drawable.ic_whatsapp_green)
        }
        getBinding().shareVideo.apply {
            val item = resources.getString(R.string.share_video)
            bindOption(item, root, R.drawable.ic_share_new_gray)
        }
        getBinding().downloadVideo.apply {
            val item = resources.getString(R.string.download_video)
            bindOption(item, root, R.drawable.ic_download_svg)
        }
        getBinding().deleteVideo.apply {
            val item = resources.getString(R.string.delete_video)
            bindOption(item, root, R.drawable.ic_chat_delete_new)
        }
    }

    private fun setupClickListeners() {
        getBinding().deleteVideo.root.setOnClickListener {
            onDeleteClick(it)
        }
        getBinding().whatsappShare.root.setOnClickListener {
            onWhatsappShareClick(it)
        }
        getBinding().shareVideo.root.setOnClickListener {
            onShareClick(it)
        }
        getBinding().downloadVideo.root.setOnClickListener {
            onDownloadClick(it)
        }
    }

    private fun onDeleteClick(it: View) {
        // Delete is forwarded only when the video has an id, but the event is still logged and the
        // sheet closed either way.
        videoData.videoId?.let { videoId -> listener?.onDelete(videoId) }
        trackEvent("grow_video_delete_click")
        dismiss()
    }

    private fun onWhatsappShareClick(it: View) {
        // true marks the direct WhatsApp share, and this option logs no analytics event.
        listener?.onShare(true)
        dismiss()
    }

    private fun onShareClick(it: View) {
        listener?.onShare(false)
        trackEvent("grow_video_share_click")
        dismiss()
    }

    private fun onDownloadClick(it: View) {
        listener?.onDownload()
        trackEvent("grow_video_download_click")
        dismiss()
    }

    /**
     * Fills one option row by looking up its item_text and icon views inside the given root.
     */
    private fun bindOption(text: String, view: View, @DrawableRes icon: Int) {
        view.findViewById<TextView>(R.id.item_text).text = text
        view.findViewById<ImageView>(R.id.icon).setImageDrawable(ResourcesCompat.getDrawable(resources, icon, null))
    }

    private fun getBinding() = binding!!

    /**
     * Only non-null values go into the map, so an event may carry anything from screen_name alone
     * to all four keys. screen_name always names the listing screen.
     */
    private fun trackEvent(event: String) {
        val params = HashMap<String, Any>().apply {
            videoData.videoId?.let { put("video_id", it) }
            videoData.categoryType?.let { put("category", it) }
            listener?.getTutorId()?.let { put("tutor_id", it) }
            put("screen_name", "growth_videos_listing")
        }
        // requireContext throws if the fragment is no longer attached when an event is logged.
        AnalyticsTracker.logEvent(event, params, requireContext())
    }
}
