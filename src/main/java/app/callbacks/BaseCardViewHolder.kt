package app.callbacks

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.DeeplinkNavigator
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.EmblemModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

/**
 * A home card's row: the views the card layouts share (by their common ids), the card's title and
 * "view all" link, and its error state. Each card type's holder draws its own model in [bind].
 */
abstract class BaseCardViewHolder(itemView: View, val viewType: Int, private val mContext: Context) :
    RecyclerView.ViewHolder(itemView) {

    private var emblemView: TextView? = itemView.findViewById(R.id.tv_emblem)
    val titleView: TextView? = itemView.findViewById(R.id.tv_title)
    val descriptionView: TextView? = itemView.findViewById(R.id.tv_description)
    val layout: View? = itemView.findViewById(R.id.layout)
    val iconView: ImageView? = itemView.findViewById(R.id.iv_icon)

    abstract fun bind(option: WelleNiaModel)

    /** The row's position in the feed (RecyclerView 1.1's adapterPosition). */
    val absoluteAdapterPosition: Int
        get() = adapterPosition

    fun context(): Context = mContext

    fun imageView(): ImageView? = itemView.findViewById(R.id.iv_image)

    fun backgroundImageView(): ImageView? = itemView.findViewById(R.id.iv_background)

    fun headingView(): TextView? = itemView.findViewById(R.id.tv_heading)

    fun subHeadingView(): TextView? = itemView.findViewById(R.id.tv_sub_heading)

    fun emblemIconView(): ImageView? = itemView.findViewById(R.id.iv_emblem_icon)

    fun emblemView(): TextView? = emblemView

    fun setEmblemView(view: TextView?) {
        emblemView = view
    }

    /** The card's title above it; hidden when there is none. */
    fun setCardTitle(title: String?) {
        itemView.findViewById<TextView>(R.id.tv_card_title)?.apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** The card's "view all" link, opening its deeplink; hidden when there is none. */
    fun setViewAll(viewAll: EmblemModel?) {
        itemView.findViewById<TextView>(R.id.tv_view_all)?.apply {
            text = viewAll?.text
            visibility = if (viewAll?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { viewAll?.deeplink?.let { DeeplinkNavigator.openDeeplink(mContext, it) } }
        }
    }

    /** Shows that the card's data couldn't be loaded, instead of its content. */
    fun showError(failed: Boolean) {
        itemView.findViewById<View>(R.id.tv_card_error)?.visibility = if (failed) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.card_content)?.visibility = if (failed) View.GONE else View.VISIBLE
    }

    val tabLayout: com.google.android.material.tabs.TabLayout? = itemView.findViewById(R.id.tab_layout)
    val viewPager: androidx.viewpager.widget.ViewPager? = itemView.findViewById(R.id.view_pager)
    val viewAllTextView: TextView? = itemView.findViewById(R.id.tv_view_all)
    val rvOptions: RecyclerView? = itemView.findViewById(R.id.picker)

    fun recyclerView(): RecyclerView? = itemView.findViewById(R.id.recycler_view)

    fun horizontalLayoutManager(context: Context) =
        androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)

    fun verticalLayoutManager(context: Context) =
        androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)

    /** The page dots of a pager card: shown only when there is more than one page. */
    fun setCardCount(count: Int) {
        tabLayout?.visibility = if (count > 1) View.VISIBLE else View.GONE
    }

    fun setHeadingWithColor(heading: String?, color: String?) {
        headingView()?.text = heading
        app.support.ViewUtils.setTextColor(headingView(), color, app.support.ViewUtils.getColor(mContext, R.color.colorPrimaryText))
    }

    fun ctaView(): TextView? = itemView.findViewById(R.id.tv_cta)

    fun getCtaView(): View? = itemView.findViewById(R.id.ll_cta)

    fun getCtaIconView(): ImageView? = itemView.findViewById(R.id.iv_cta)

    fun getHeading1TextView(): TextView? = itemView.findViewById(R.id.tv_heading1)

    fun getHeadingIconView(): ImageView? = itemView.findViewById(R.id.iv_heading_icon)

    fun getEmblemOneTextView(): TextView? = itemView.findViewById(R.id.tv_emblem_one)

    fun getEmblemTwoTextView(): TextView? = itemView.findViewById(R.id.tv_emblem_two)

    fun getEmblemOneIconView(): ImageView? = itemView.findViewById(R.id.iv_emblem_one)

    fun getEmblemTwoIconView(): ImageView? = itemView.findViewById(R.id.iv_emblem_two)
}
