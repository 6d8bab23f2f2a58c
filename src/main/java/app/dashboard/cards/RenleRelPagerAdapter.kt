/*
 * Builds one page per live-session item, inflating an item layout and filling in its heading,
 * thumbnail, one label row and three emblem rows. bindLabel and bindEmblem share one rule: a row
 * is hidden when its model is null or its text is empty. Otherwise the row is shown, its
 * background is tinted from bgColor when that parses, and its text is coloured with a fixed
 * fallback. An emblem row can instead show a date range built by setDateRangeText. Tapping a page
 * records an analytics event and then opens the item's deeplink.
 */
package app.dashboard.cards

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AnalyticsTracker
import app.callbacks.WelleNiaView
import co.valmera.app.data.model.wellenia.LiveClassResponse
import co.valmera.app.data.model.videostore.course.Label
import co.valmera.app.R
import androidx.viewpager.widget.PagerAdapter as BasePagerAdapter
import app.support.DateUtils3
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils

class RenleRelPagerAdapter(
    private val context: Context,
    private val items: ArrayList<LiveClassResponse>?,
    private val listener: WelleNiaView?,
    private val source: String?,
    private val sourceId: Int
) : BasePagerAdapter() {
    var tag: String? = null

    override fun instantiateItem(collection: ViewGroup, i: Int): Any {
        val layout = LayoutInflater.from(this.context).inflate(R.layout.item_live_classes, collection, false) as ViewGroup
        // items is indexed only for positions below getCount, which is zero for a null list. A
        // null entry still adds an empty page, so the pager gets a view for every position.
        val liveObj = this.items?.get(i)
        val tvTitle: TextView = layout.findViewById<TextView>(R.id.heading)
        val ivThumbnail = layout.findViewById<ImageView>(R.id.iv_thumbnail)
        if (liveObj != null) {
            tvTitle.text = liveObj.heading
            ViewUtils.loadImage(ivThumbnail, liveObj.imageUrl, null)
            // The model fields are offset by one against the view ids: emblem1 fills the label
            // row, and emblem2 to emblem4 fill the rows whose ids end in 1 to 3.
            bindLabel(liveObj.emblem1, layout.findViewById(R.id.llLabel), layout.findViewById(R.id.tv_label))
            bindEmblem(liveObj.emblem2, layout.findViewById(R.id.llEmblem1), layout.findViewById(R.id.tv_emblem1), layout.findViewById(R.id.iv_emblem1))
            bindEmblem(liveObj.emblem3, layout.findViewById(R.id.llEmblem2), layout.findViewById(R.id.tv_emblem2), layout.findViewById(R.id.iv_emblem2))
            bindEmblem(liveObj.emblem4, layout.findViewById(R.id.llEmblem3), layout.findViewById(R.id.tv_emblem3), layout.findViewById(R.id.iv_emblem3))
            // Only the heading goes into the extra parameters. The event is tracked before
            // navigation, and a null deeplink skips navigation but not tracking.
            layout.setOnClickListener {
                val extraParams = HashMap<String, Any>().apply {
                    liveObj.heading?.let { put("heading", it) }
                }
                AnalyticsTracker.trackCardClick(
                    context, i, sourceId, "live_session_card",
                    null, liveObj.deeplink, null, null, source, extraParams
                )
                liveObj.deeplink?.let { DeeplinkNavigator.openDeeplink(this.context, it, null) }
            }
        }
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, i: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int = this.items?.size ?: 0

    /**
     * Identity comparison works because instantiateItem returns the inflated layout itself as the
     * page key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    private fun bindLabel(emblemModel: Label?, llLabel: LinearLayout, tvLabel: TextView) {
        // Any failure is logged and not rethrown, so the rest of the page still binds. A missing or
        // unparsable bgColor keeps the layout's background.
        try {
            if (emblemModel == null || TextUtils.isEmpty(emblemModel.text)) {
                llLabel.visibility = View.GONE
                return
            }
            llLabel.visibility = View.VISIBLE
            runCatching { Color.parseColor(emblemModel.bgColor) }.getOrNull()?.let { ViewUtils.tintDrawable(llLabel.background, it) }
            tvLabel.text = emblemModel.text
            ViewUtils.setTextColor(tvLabel, emblemModel.color, "#FFFFFF")
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
    }

    private fun bindEmblem(emblemModel: Label?, llEmblem: LinearLayout, tvEmblem: TextView, ivEmblem: ImageView) {
        try {
            if (emblemModel == null || TextUtils.isEmpty(emblemModel.text)) {
                llEmblem.visibility = View.GONE
                return
            }
            // The icon is hidden for a null or empty iconUrl on its own; the row itself still
            // shows its text.
            if (TextUtils.isEmpty(emblemModel.iconUrl)) {
                ivEmblem.visibility = View.GONE
            } else {
                ivEmblem?.visibility = View.VISIBLE
                ViewUtils.loadImage(ivEmblem, emblemModel.iconUrl, null)
            }
            llEmblem.visibility = View.VISIBLE
            runCatching { Color.parseColor(emblemModel.bgColor) }.getOrNull()?.let { ViewUtils.tintDrawable(llEmblem.background, it) }
            // When either timestamp is set, the shown text is built from txt and the dates, and
            // text is used only for the visibility check above.
            if (emblemModel.epoch1 != null || emblemModel.epoch2 != null) {
                setDateRangeText(tvEmblem, emblemModel.txt, emblemModel.epoch1, emblemModel.epoch2)
            } else {
                tvEmblem.text = emblemModel.text
            }
            ViewUtils.setTextColor(tvEmblem, emblemModel.color, "#DE000000")
        } catch (ex: Exception) {
            ErrorLogger.logException(ex)
        }
    }

    // Shows the optional prefix followed by the formatted start and end times.
    private fun setDateRangeText(tvLabel: TextView, dateSep: String?, fromTimestamp: Long?, toTimestamp: Long?) {
        // Example: with a prefix and both timestamps the result is the prefix, then the start date
        // and time through the string resource, then " - ", then the end date and time. With only
        // the end timestamp, the prefix is followed directly by " - " and the end.
        var titleStr = ""
        if (dateSep != null) {
            titleStr = "" + dateSep
        }
        if (fromTimestamp != null) {
            titleStr = titleStr + String.format(tvLabel.context.getString(R.string.comma_separated_full_date_time),
                DateUtils3.formatDate(fromTimestamp, DateUtils3.DATE_PATTERN),
                DateUtils3.formatDate(fromTimestamp, DateUtils3.TIME_PATTERN))
        }
        if (toTimestamp != null) {
            titleStr = titleStr + " - " + String.format(tvLabel.context.getString(R.string.comma_separated_full_date_time),
                DateUtils3.formatDate(toTimestamp, DateUtils3.DATE_PATTERN),
                DateUtils3.formatDate(toTimestamp, DateUtils3.TIME_PATTERN))
        }
        tvLabel.text = titleStr
    }
}
