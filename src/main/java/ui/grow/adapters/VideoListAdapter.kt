/*
 * Lists the user's videos and picks each row layout from the item's status: status 1 gets a full
 * card with view count, options, share buttons and tap-to-play, and every other status gets only a
 * thumbnail. All user actions go to a VideoActionsListener set through setVideoOptionsListener.
 * With no listener set, those actions are dropped and view counts read as 0. List changes go
 * through updateVideos and clearVideos, which snapshot the current list, mutate it, and let
 * DiffUtil with VideoDiffCallback dispatch the row changes.
 */
package ui.grow.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.MyVideoTemplateModel
import co.valmera.app.ui.tutor.grow.videos.GrowVideoPlayActivity
import co.valmera.app.ui.tutor.grow.videos.VideoOptionsBottomSheet
import co.valmera.app.databinding.ThumbnailItemBinding
import co.valmera.app.databinding.VideoItemBinding
import app.support.CardTypes
import app.support.ViewUtils

class VideoListAdapter(
    private var videos: ArrayList<MyVideoTemplateModel>? = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var optionsListener: VideoActionsListener? = null

    override fun getItemCount(): Int {
        return videos?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The status itself is the view type; a null item falls back to
        // CardTypes.YesNo.INVALID.value, which onCreateViewHolder turns into a thumbnail row.
        return videos?.get(position)?.status ?: CardTypes.YesNo.INVALID.value
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_VIDEO -> {
                (holder as VideoViewHolder).apply {
                    videos?.get(position)?.let { bind(it) }
                    // Zero when there is no listener or the item has no videoId.
                    val views = videos?.get(position)?.videoId?.let { optionsListener?.getViewCount(it) } ?: 0
                    // The count both picks the plural form and fills the text, so 1 gets the
                    // singular wording.
                    binding.tvViews.text = binding.root.context.resources.getQuantityString(R.plurals.video_views, views, views)
                    // Handlers capture the bound position, so they act on whatever item sits at
                    // that index when tapped.
                    binding.ivOptions.setOnClickListener { showOptionsSheet(position, holder, it) }
                    binding.ivShare.setOnClickListener { onShareClicked(position, it) }
                    binding.btnShare.setOnClickListener { onShareButtonClicked(position, it) }
                    binding.root.setOnClickListener { openVideoPlayer(holder, position, it) }
                }
            }
            else -> {
                videos?.get(position)?.let { (holder as ThumbnailViewHolder).bind(it)  }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_VIDEO -> {
                VideoViewHolder(VideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> {
                ThumbnailViewHolder(
                    ThumbnailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
        }
    }

    private fun showOptionsSheet(position: Int, holder: RecyclerView.ViewHolder, it: View) {
        // Each tap builds a new sheet whose callbacks forward to optionsListener with this item's
        // title, url and share text.
        videos?.get(position)?.let { item ->
            val videoOptionsBottomSheet = VideoOptionsBottomSheet(item).apply {
                setListener(object : VideoOptionsBottomSheet.VideoOptionsListener {
                    override fun getTutorId(): Int? {
                        return optionsListener?.getTutorId()
                    }

                    override fun onDownload() {
                        optionsListener?.onDownload(item.videoTitle, item.videoUrl, item.shareText)
                    }

                    override fun onShare(shareVideo: Boolean) {
                        optionsListener?.onShare(shareVideo, item.videoTitle, item.videoUrl, item.shareText)
                    }

                    override fun onDelete(videoId: String) {
                        optionsListener?.onDelete(videoId)
                    }
                })
            }

            (holder.itemView.context as AppCompatActivity).supportFragmentManager.let {
                // Shown under a fixed tag through the activity's fragment manager, which requires
                // the row's context to be an AppCompatActivity; any other context makes the cast
                // above throw.
                videoOptionsBottomSheet.show(it, OPTIONS_BOTTOM_SHEET)
            }
        }
    }

    private fun onShareClicked(position: Int, it: View?) {
        optionsListener?.let { listener ->
            val item = videos?.get(position)
            // The row's share icon passes true as the first onShare argument, and only the options
            // sheet chooses that value itself.
            listener.onShare(true, item?.videoTitle, item?.videoUrl, item?.shareText)
        }
    }

    private fun onShareButtonClicked(position: Int, it: View?) {
        optionsListener?.let { listener ->
            val item = videos?.get(position)
            listener.onShare(true, item?.videoTitle, item?.videoUrl, item?.shareText)
        }
    }

    private fun openVideoPlayer(holder: RecyclerView.ViewHolder, position: Int, it: View) {
        val context = holder.itemView.context
        // When the position has no item, no intent is built and no activity is started.
        val intent = videos?.get(position)?.let {
            GrowVideoPlayActivity.newIntent(holder.itemView.context, it, SOURCE_SCREEN_MY_VIDEOS)
        }
        intent?.let { context.startActivity(it) }
        // Opening a video counts a view, and its card shows the new count.
        videos?.get(position)?.videoId?.let { optionsListener?.onPlay(it) }
        notifyItemChanged(position)
    }

    fun updateVideos(videoList: ArrayList<MyVideoTemplateModel>, clearList: Boolean) {
        // The copy is taken before mutating because the diff needs the old contents next to the
        // new ones.
        val oldList = ArrayList(this.videos)
        // Old [A, B] with new [C] and clearList false gives [A, B, C] and one insertion at 2; with
        // clearList true and new [B, C], A is removed, B stays if equal, and C is inserted.
        if (clearList) this.videos?.clear()
        this.videos?.addAll(videoList)
        val result = this.videos?.let { DiffUtil.calculateDiff(VideoDiffCallback(oldList, it)) }
        result?.dispatchUpdatesTo(this)
    }

    fun clearVideos() {
        // Diffing against the now empty list dispatches a removal for every old row.
        val oldList = ArrayList(this.videos)
        this.videos?.clear()
        val result = videos?.let { DiffUtil.calculateDiff(VideoDiffCallback(oldList, it)) }
        result?.dispatchUpdatesTo(this)
    }

    fun setVideoOptionsListener(videoOptionsListener: VideoActionsListener) {
        optionsListener = videoOptionsListener
    }

    class VideoViewHolder(val binding: VideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(videoData: MyVideoTemplateModel) {
            binding.apply {
                val thumbnailUrl = videoData.thumbnailUrl
                if (ViewUtils.isNotEmpty(thumbnailUrl)) {
                    ViewUtils.loadImage(ivThumbnail, thumbnailUrl)
                }

                ivOptions.visibility = View.VISIBLE

                // The title is shown up to its first underscore
                tvTitle.text = videoData.videoTitle?.let { title ->
                    val end = title.indexOf("_")
                    // For example "promo_v2" shows as "promo", and a title without an underscore
                    // shows whole.
                    title.subSequence(0, if (end >= 0) end else title.length)
                }
            }
        }
    }

    class ThumbnailViewHolder(val binding: ThumbnailItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MyVideoTemplateModel) {
            val thumbnailUrl = item.thumbnailUrl
            if (ViewUtils.isNotEmpty(thumbnailUrl)) {
                ViewUtils.loadImage(binding.ivThumbnail, thumbnailUrl)
            }
        }
    }

    interface VideoActionsListener {
        fun onDownload(videoTitle: String?, videoUrl: String?, shareText: String?)
        /**
         * The row's share icon and share button both call this with true.
         */
        fun onShare(onWhatsApp: Boolean, videoTitle: String?, videoUrl: String?, shareText: String?)
        fun getTutorId(): Int?
        fun onDelete(videoId: String)
        /**
         * Called after the player is started and before the row is rebound, where getViewCount is
         * read again.
         */
        fun onPlay(videoId: String)
        /**
         * Its result picks the plural form for the views label on each full card bind.
         */
        fun getViewCount(videoId: String): Int
    }

    companion object {
        // Item status that gets the full video card with its actions
        private const val TYPE_VIDEO = 1
        /**
         * Fragment tag under which the options sheet is shown.
         */
        private const val OPTIONS_BOTTOM_SHEET = "VIDEO_OPTIONS_BOTTOM_SHEET"
        /**
         * Passed to GrowVideoPlayActivity.newIntent along with the tapped item.
         */
        private const val SOURCE_SCREEN_MY_VIDEOS = "SOURCE_SCREEN_MY_VIDEOS"
    }
}
