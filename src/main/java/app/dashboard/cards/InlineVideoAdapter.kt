/*
 * Binds a nullable list of video items into a RecyclerView, each row showing the item's title and
 * a thumbnail that ViewUtils loads from its URL. A tap sends the row's position, the deeplink and
 * the card title set through setTitle to AnalyticsTracker, then opens the deeplink through
 * DeeplinkNavigator when there is one. In a horizontal list each row is sized from the screen
 * width, not from the layout.
 */
package app.dashboard.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.support.DeeplinkNavigator
import app.support.ViewUtils
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoItem

/** The videos of an inline video card: thumbnail and title; a tap opens the video's deeplink. */
class InlineVideoAdapter(
    private val context: Context,
    private val contents: ArrayList<InlineVideoItem>?,
    private val autoPlay: Boolean,
    private val isVertical: Boolean
) : RecyclerView.Adapter<InlineVideoAdapter.VideoViewHolder>() {

    /**
     * Card title that is passed only to analytics; it stays null until setTitle runs, and taps
     * before then send null.
     */
    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_image)
        val heading: TextView = itemView.findViewById(R.id.tv_heading)
    }

    /**
     * A null list counts as zero rows, so the list shows nothing instead of failing.
     */
    override fun getItemCount(): Int = contents?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_inline_video, parent, false)
        // Horizontal rows take 80% of the screen width, e.g. 1080 px gives 864. Vertical rows keep
        // the layout's own width.
        if (!isVertical) view.layoutParams.width = (parent.resources.displayMetrics.widthPixels * 0.8f).toInt()
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val item = contents?.get(position) ?: return
        holder.heading.text = item.title
        ViewUtils.loadImage(holder.thumbnail, item.thumbnailUrl, null)
        holder.itemView.setOnClickListener {
            // The card position is passed as -1, and position is the value captured when the row
            // was bound.
            AnalyticsTracker.trackCardClick(context, position, -1, "jw_inline_list_card", null, item.deeplink, null, title, null, null)
            item.deeplink?.let { DeeplinkNavigator.openDeeplink(context, it) }
        }
    }
}
