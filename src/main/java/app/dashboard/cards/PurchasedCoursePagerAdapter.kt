/*
 * Builds ViewPager pages for purchased courses, each showing a title, an image and one CTA button
 * from its card. Pages are inflated in instantiateItem, added to the container and returned as
 * their own key, and destroyItem removes them. A tap runs onCtaClicked, which tracks the click,
 * opens the CTA deeplink and then always notifies the DeeplinkView callback with sourceTag.
 */
package app.dashboard.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics.AnalyticsTracker
import androidx.viewpager.widget.PagerAdapter as BasePagerAdapter
import app.callbacks.DeeplinkView
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.utils.isValidHexCode
import extensions.ValueUtils.toVisibility as visible
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.R
import app.support.ViewUtils
import com.github.siyamed.shapeimageview.RoundedImageView

class PurchasedCoursePagerAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val callback: DeeplinkView,
    private val screenName: String?,
    private val groupId: Int
) : BasePagerAdapter() {

    /**
     * Reading an unset or empty tag returns the CAROUSEL_PURCHASE_CARD_V2 name. For example, after
     * sourceTag = "" the getter still yields that name, while a non-empty value is returned as
     * set.
     */
    var sourceTag: String? = null
        get() = if (field.isNullOrEmpty()) {
            CardTypes.CardType2.CAROUSEL_PURCHASE_CARD_V2.name
        } else {
            field
        }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return cards?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val vg = inflater.inflate(R.layout.dynamic_card_items_purchased_courses, container, false) as ViewGroup

        val tvCourseTitle: TextView = vg.findViewById(R.id.tv_course_title)
        val ivCourseImage: RoundedImageView = vg.findViewById(R.id.iv_course_image)
        val tvPurchaseCourse: TextView = vg.findViewById(R.id.tv_purchase_course)
        val card = cards?.get(position)

        tvCourseTitle.text = card?.heading
        ViewUtils.loadImage(ivCourseImage, card?.imageUrl, R.drawable.course_placeholder)

        // The button is hidden when the card has no cta; its text, color and tint are applied only
        // inside the let.
        tvPurchaseCourse.visibility = visible(card?.cta != null)
        card?.cta?.let {
            tvPurchaseCourse.text = it.text
            ViewUtils.setTextColor(tvPurchaseCourse, 
                it.color,
                ViewUtils.getColor(context, R.color.white)
            )
            // Tint is applied only when bgColor passes isValidHexCode; otherwise the layout's own
            // background stays.
            if (it.bgColor.isValidHexCode()) {
                ViewUtils.setBackgroundTint(
                    ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_primary_r4, context),
                    tvPurchaseCourse,
                    it.bgColor,
                    ViewUtils.getColor(context, R.color.colorPrimary)
                )
            }
        }

        // Handle card click
        vg.setOnClickListener {
            // Passes the adapter so the companion handler can reach its context, groupId,
            // screenName, callback and sourceTag.
            onCtaClicked(card, this, position, it)
        }

        container.addView(vg)
        return vg
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    companion object {

        fun onCtaClicked(
            card: CardResponseModel?,
            adapter: PurchasedCoursePagerAdapter,
            position: Int,
            view: View
        ) {
            try {
                val hm = HashMap<String, Any>()
                card?.heading?.let { hm["heading"] = it }

                // Unlike the purchase-course adapter, this passes the cta object itself, along
                // with its deeplink and the type string "carousel_purchase_v2_card".
                AnalyticsTracker.trackCardClick(
                    adapter.context,
                    position,
                    adapter.groupId,
                    "carousel_purchase_v2_card",
                    card?.cta,
                    card?.cta?.deeplink,
                    null,
                    card?.title,
                    adapter.screenName,
                    hm
                )
            } catch (ex: Exception) {
                ErrorLogger.logException(ex)
            }

            // Runs after the try, so a tracking error does not block navigation.
            card?.cta?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(adapter.context, it, null)
            }
            // Called on every tap, even when the card or its cta is null, with the resolved
            // sourceTag and the card type name.
            adapter.callback.openUrl(
                adapter.sourceTag,
                CardTypes.CardType2.CAROUSEL_PURCHASE_CARD_V2.name
            )
        }
    }

}
