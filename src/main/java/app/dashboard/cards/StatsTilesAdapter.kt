/*
 * Binds stats tiles into a RecyclerView. Each row gets the heading in the item's colour, the
 * sub-heading, an icon loaded by URL and a background colour, and ViewUtils falls back to the
 * primary text colour and white. A tap reports the tile's position, cardPosition, screenName and
 * cacheKey to AnalyticsTracker, then opens the tile's deeplink if there is one.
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
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesItem

/** The tiles of a stats tiles card: value, label, icon and colour; a tap opens the tile's deeplink. */
class StatsTilesAdapter(
    private val context: Context,
    private val items: ArrayList<StatsTilesItem>?,
    private val cacheKey: String?,
    private val cardPosition: Int
) : RecyclerView.Adapter<StatsTilesAdapter.TileViewHolder>() {

    /**
     * This is read when a tap happens, not at bind time, so a value set after binding still
     * reaches analytics; null is passed on as is.
     */
    var screenName: String? = null

    inner class TileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.tv_heading)
        val subHeading: TextView = itemView.findViewById(R.id.tv_sub_heading)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stats_tile, parent, false))

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        // With a null list getItemCount is zero, so this return only matters for direct calls.
        val item = items?.get(position) ?: return
        holder.heading.text = item.heading
        ViewUtils.setTextColor(holder.heading, item.color, ViewUtils.getColor(context, R.color.colorPrimaryText))
        holder.subHeading.text = item.subHeading
        ViewUtils.loadImage(holder.icon, item.iconUrl, null)
        ViewUtils.setBackgroundColor(holder.itemView, item.bgColor, ViewUtils.getColor(context, R.color.white))
        holder.itemView.setOnClickListener {
            // The extra map holds sub_heading only when the tile has one; otherwise an empty map
            // is sent.
            AnalyticsTracker.trackCardClick(
                context, position, cardPosition, "stats_tiles_card", null, item.deeplink, null,
                screenName, cacheKey, hashMapOf<String, Any>().apply { item.subHeading?.let { put("sub_heading", it) } }
            )
            item.deeplink?.let { DeeplinkNavigator.openDeeplink(context, it) }
        }
    }
}
