/*
 * Shows a RecyclerView list of cards built from an optional list of listing models, filling each
 * card's heading, subheading, footer lines, status text and up to three optional icons.
 * onBindViewHolder reads the item at the bound position and sets its text, colours and icon
 * visibility. Each view holder's click listener reads the item again by its current adapter
 * position, sends a card-click analytics event carrying the adapter's source value, then opens the
 * item's deeplink. A null list counts as empty, and a null item leaves the card's text views
 * blank.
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
import app.support.ErrorLogger
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterItemModel
import co.valmera.app.R
import app.support.ViewUtils

/**
 * items may be null; mContext is used for analytics and navigation, and source is only forwarded
 * to the click event.
 */
class ListingCardAdapter(
    private val mContext: Context,
    private val items: ArrayList<ListingWithoutFilterItemModel>?,
    private val source: Int
) : RecyclerView.Adapter<ListingCardAdapter.ListingViewHolder>() {

    var sortOrder: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_enquiry_card, parent, false)
        return ListingViewHolder(view)
    }

    /**
     * A null list yields zero rows, so onBindViewHolder is only called for positions inside the
     * list.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ListingViewHolder, position: Int) {
        val data = items?.get(position)

        holder.heading.text = data?.heading
        holder.subheading.text = data?.subHeading
        holder.footerHeading.text = data?.footer?.heading1
        holder.footerSubheading.text = data?.footer?.heading2
        holder.statusText.text = data?.status?.text

        ViewUtils.setTextColor(holder.statusText, data?.status?.color, "#F5A623")
        ViewUtils.setTextColor(holder.footerHeading, data?.footer?.headingColor1, "#B8E986")
        ViewUtils.setTextColor(holder.footerSubheading, data?.footer?.headingColor2, "#009AE0")

        // Every icon sets its visibility in both branches because holders are recycled, so an icon
        // shown for an earlier row would otherwise stay visible on a row with no URL.
        if (!data?.footer?.headingIcon1.isNullOrEmpty()) {
            holder.footerHeadingIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.footerHeadingIcon, 
                data?.footer?.headingIcon1,
                null
            )
        } else {
            holder.footerHeadingIcon.visibility = View.GONE
        }

        if (!data?.status?.url.isNullOrEmpty()) {
            holder.statusIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.statusIcon, 
                data?.status?.url,
                null
            )
        } else {
            holder.statusIcon.visibility = View.GONE
        }

        // The footer's second icon URL drives the view held as subheadingIcon.
        if (!data?.footer?.headingIcon2.isNullOrEmpty()) {
            holder.subheadingIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.subheadingIcon, 
                data?.footer?.headingIcon2,
                null
            )
        } else {
            holder.subheadingIcon.visibility = View.GONE
        }
    }

    /**
     * Inner so the click handler can reach the adapter's items, mContext and source.
     */
    inner class ListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.tv_heading)
        val subheading: TextView = itemView.findViewById(R.id.tv_subheading)
        val footerSubheading: TextView = itemView.findViewById(R.id.tv_footer_subheading)
        val footerHeading: TextView = itemView.findViewById(R.id.tv_footer_heading)
        val statusText: TextView = itemView.findViewById(R.id.tv_status_text)
        val statusIcon: ImageView = itemView.findViewById(R.id.img_status_icon)
        val footerHeadingIcon: ImageView = itemView.findViewById(R.id.img_footer_heading_icon)
        val subheadingIcon: ImageView = itemView.findViewById(R.id.img_tv_subheading_icon)

        init {
            // The listener is attached once per holder, so each click looks the item up by the
            // holder's position at click time rather than keeping the item bound at that moment.
            itemView.setOnClickListener {
                onItemClick(this@ListingCardAdapter, this@ListingViewHolder, it)
            }
        }

        private fun onItemClick(
            adapter: ListingCardAdapter,
            holder: ListingViewHolder,
            view: View
        ) {

            // The try covers only the analytics call, so a failure there is logged and the
            // deeplink navigation below still runs.
            try {
                val data = adapter.items?.get(holder.adapterPosition)

                // The event carries the current position, the adapter's source, a fixed card-type
                // string and the item's deeplink.
                AnalyticsTracker.trackCardClick(
                    adapter.mContext,
                    holder.adapterPosition,
                    adapter.source,
                    "listing_without_filter_sort_card",
                    null,
                    data?.deeplink,
                    null,
                    null,
                    null,
                    params = hashMapOf<String, Any>().apply {
                        // heading is added only when non-null, so an item without one sends an
                        // empty params map.
                        data?.heading?.let { put("heading", it) }
                    }
                )
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }

            // Nothing is opened when the item has no deeplink, and the click is then only tracked.
            adapter.items?.get(holder.adapterPosition)?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext, it)
            }


        }
    }
}
