/*
 * Binds a list of carousel course cards into RecyclerView rows and turns taps into deeplink
 * navigation. onCreateViewHolder inflates one layout per row, CarouselViewHolder looks up its
 * views once, and onBindViewHolder fills them from the card at that position, with bindEmblem
 * handling the three emblem slots the same way. Click listeners are set once per holder and read
 * the card again at tap time through adapterPosition, so they follow the row's current card after
 * recycling. The constructor's cacheKey and screenName are read only when the third emblem is
 * tapped.
 */
package app.dashboard.cards

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils
import co.valmera.app.data.model.wellenia.EmblemModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardItemNew
import co.valmera.app.R

class CarouselCourseAdapter(
    private val context: Context,
    private val items: ArrayList<CarouselCardItemNew>?,
    private val cacheKey: String, private val screenName: String?
) :
    RecyclerView.Adapter<CarouselCourseAdapter.CarouselViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var source: String? = null

    /**
     * A null list counts as empty, so no row is bound and onBindViewHolder never indexes into a
     * missing list.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val view: View = inflater.inflate(R.layout.item_featured_courses_new, parent, false)
        return CarouselViewHolder(view)
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val card = items?.get(position)

        holder.heading.text = card?.heading ?: ""
        ViewUtils.loadImage(holder.thumbnail, card?.imgUrl, R.drawable.course_placeholder)

        // Center icon
        if (card?.iconUrl.isNullOrEmpty()) {
            // Each branch sets visibility explicitly because a recycled holder may still show the
            // icon from a previous card.
            holder.centerThumb.visibility = View.GONE
        } else {
            holder.centerThumb.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.centerThumb, card?.iconUrl, null)
        }

        // Title icon
        if (card?.headingIconUrl.isNullOrEmpty()) {
            holder.titleIcon.visibility = View.GONE
        } else {
            holder.titleIcon.visibility = View.VISIBLE
            ViewUtils.loadImage(holder.titleIcon, card?.headingIconUrl, null)
        }

        // Tag
        card?.tag?.let { tag ->
            tag.heading?.let {
                // The label triangle is tinted from the tag's bgTriangleColor with a fixed hex
                // string as the fallback, and the label text and background get the same treatment
                // just below.
                val bgSelector = ErrorLogger.getDrawable(R.drawable.bg_left_label_triangle, context)
                ViewUtils.setBackgroundTint(
                    bgSelector,
                    holder.leftLabelTriangle,
                    tag.bgTriangleColor,
                    "#FF5454",
                )

                holder.leftLabelContainer.visibility = View.VISIBLE
                holder.leftLabel.text = tag.heading
                ViewUtils.setTextColor(holder.leftLabel, tag.color, "#ffffff")
                ViewUtils.setBackgroundColor(holder.leftLabel, tag.bgColor, "#FF5454")
            }

        } ?: run {
            // Runs whenever the let chain above yields null, which includes a null card, a null
            // tag or a tag whose heading is null.
            holder.leftLabelContainer.visibility = View.GONE
        }

        // Emblem bindings
        bindEmblem(card?.emblem1, holder.labelIcon1, holder.labelText1, holder.labelContainer1)
        bindEmblem(card?.emblem2, holder.labelIcon2, holder.labelText2, holder.labelContainer2)
        bindEmblem(card?.emblem3, holder.labelIcon3, holder.labelText3, holder.labelContainer3)
    }

    /**
     * Called three times per bind, once for each numbered slot, and a null card passes null for
     * all three. The container is shown only for a non-null emblem, then text and icon are decided
     * separately, so a visible container may hold text only, an icon only, or neither. Each branch
     * sets visibility explicitly because holders are reused.
     */
    fun bindEmblem(emblem: EmblemModel?, iv: ImageView, tv: TextView, ll: LinearLayout) {
        if (emblem != null) {
            ll.visibility = View.VISIBLE

            if (!emblem.text.isNullOrEmpty()) {
                tv.visibility = View.VISIBLE
                tv.text = emblem.text
                ViewUtils.setTextColor(tv, emblem.color, "#333333")
                // The background takes bgColor only when there is text. A null or unparseable
                // bgColor falls back to white.
                val bg = runCatching { Color.parseColor(emblem.bgColor ?: "#FFFFFF") }.getOrDefault(Color.WHITE)
                ViewUtils.tintDrawable(ll.background, bg)
            } else {
                tv.visibility = View.GONE
                // Without text the tint is cleared, and mutate keeps that change from reaching
                // other views that share the drawable state loaded from the same resource.
                ll.background?.mutate()?.setTintList(null)
            }

            if (emblem.icon.isNullOrEmpty()) {
                iv.visibility = View.GONE
            } else {
                iv.visibility = View.VISIBLE
                ViewUtils.loadImage(iv, emblem.icon, null)
            }
        } else {
            ll.visibility = View.GONE
        }
    }

    inner class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val heading: TextView = itemView.findViewById(R.id.tv_heading)
        val leftLabel: TextView = itemView.findViewById(R.id.tv_left_label)
        val leftLabelTriangle: ImageView = itemView.findViewById(R.id.iv_left_label_triangle)
        val leftLabelContainer: LinearLayout = itemView.findViewById(R.id.ll_left_label)

        val thumbnail: ImageView = itemView.findViewById(R.id.iv_thumbnail)
        val titleIcon: ImageView = itemView.findViewById(R.id.iv_title_icon)
        var centerThumb: ImageView = itemView.findViewById(R.id.iv_center_thumb)

        val labelContainer1: LinearLayout = itemView.findViewById(R.id.ll_label_container1)
        val labelIcon1: ImageView = itemView.findViewById(R.id.iv_label_1)
        val labelText1: TextView = itemView.findViewById(R.id.tv_label_1)

        val labelContainer2: LinearLayout = itemView.findViewById(R.id.ll_label_container2)
        val labelIcon2: ImageView = itemView.findViewById(R.id.iv_label_2)
        val labelText2: TextView = itemView.findViewById(R.id.tv_label_2)

        val labelContainer3: LinearLayout = itemView.findViewById(R.id.ll_label_container3)
        val labelIcon3: ImageView = itemView.findViewById(R.id.iv_label_3)
        val labelText3: TextView = itemView.findViewById(R.id.tv_label_3)

        init {
            // Main item click
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, and getOrNull returns null for an
                // out-of-range value such as the no-position -1, so the tap is ignored instead of
                // throwing.
                val card = items?.getOrNull(adapterPosition)
                card?.deeplink?.let { deeplink ->
                    DeeplinkNavigator.openDeeplink(context, deeplink, null)
                }
            }

            // Third emblem click, tagged with its click source
            labelContainer3.setOnClickListener {
                // The click source is written onto emblem3's own deeplink object held in the list,
                // built from screenName and cacheKey, before navigation opens it.
                val card = items?.getOrNull(adapterPosition)
                card?.emblem3?.let { emblem ->
                    emblem.deeplink?.let { deeplink ->
                        deeplink.clickSource =
                            ViewUtils.buildClickSource(screenName, cacheKey)
                        DeeplinkNavigator.openDeeplink(context, deeplink)
                    }
                }
            }

            // Title icon click
            titleIcon.setOnClickListener {
                // Same lookup as the row click, but opens the card's headingIconDeeplink with the
                // two-argument openDeeplink call.
                val card = items?.getOrNull(adapterPosition)
                card?.headingIconDeeplink?.let { deeplink ->
                    DeeplinkNavigator.openDeeplink(context, deeplink)
                }
            }
        }
    }
}
