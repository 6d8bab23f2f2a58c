/*
 * Builds ViewPager pages that offer courses for purchase. instantiateItem inflates one page per
 * card and fills in the title, the image and up to four emblem-driven labels. It then attaches the
 * page to the container and returns the page view itself as the pager's key, which
 * isViewFromObject matches by identity and destroyItem removes. Tapping a page calls
 * onCardClicked, which records an analytics event and then opens the card's emblem deeplink.
 */
package app.dashboard.cards

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.AnalyticsTracker
import androidx.viewpager.widget.PagerAdapter as BasePagerAdapter
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils
import extensions.ValueUtils.toVisibility as visible
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.R
import com.github.siyamed.shapeimageview.RoundedImageView

class PurchaseCoursePagerAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val screenName: String?,
    private val groupId: Int
) : BasePagerAdapter() {

    var sourceTag: String? = null

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // A null card list gives the pager zero pages.
        return cards?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and added explicitly at the end, so the same view is
        // both attached and returned as the key object.
        val vg = inflater.inflate(R.layout.dynamic_card_purchase_course, container, false) as ViewGroup

        val tvCourseTitle: TextView = vg.findViewById(R.id.tv_course_title)
        val tvCourseSubheading: TextView = vg.findViewById(R.id.tv_course_subheading)
        val ivCourseImage: RoundedImageView = vg.findViewById(R.id.iv_course_image)
        val tvDiscountedPrice: TextView = vg.findViewById(R.id.tv_disc_price)
        val tvOriginalPrice: TextView = vg.findViewById(R.id.tv_price)
        val tvPriceSaving: TextView = vg.findViewById(R.id.tv_discount)
        val llPriceContainer: LinearLayout = vg.findViewById(R.id.ll_price_info)
        val tvPurchaseCourse: TextView = vg.findViewById(R.id.tv_purchase_course)
        // Null only when cards itself is null.
        val card = cards?.get(position)

        tvCourseTitle.text = card?.heading
        tvCourseSubheading.text = card?.subHeading
        ViewUtils.loadImage(ivCourseImage, card?.imageUrl, R.drawable.course_placeholder)
        ViewUtils.setBackgroundColor(llPriceContainer, 
            card?.emblemBgColor,
            ViewUtils.getColor(context, R.color.color_FAFAFA)
        )
        // Each label's visibility follows whether its emblem is present. Text and colors are set
        // only inside the following let, so a missing emblem leaves that label hidden.
        tvPurchaseCourse.visibility = visible(card?.emblem != null)
        card?.emblem?.let {
            tvPurchaseCourse.text = it.text
            ViewUtils.setTextColor(tvPurchaseCourse, 
                it.color,
                ViewUtils.getColor(context, R.color.white)
            )
            // The filled green shape, the emblem's bgColor and green_approved are passed together
            // to tint the purchase label's background.
            ViewUtils.setBackgroundTint(
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_green_r2, context),
                tvPurchaseCourse,
                it.bgColor,
                ViewUtils.getColor(context, R.color.green_approved)
            )
        }
        tvDiscountedPrice.visibility = visible(card?.emblem1 != null)
        card?.emblem1?.let {
            tvDiscountedPrice.text = it.text
            ViewUtils.setTextColor(tvDiscountedPrice, 
                it.color,
                ViewUtils.getColor(context, R.color.colorPrimaryText)
            )
        }
        tvOriginalPrice.visibility = visible(card?.emblem2 != null)
        card?.emblem2?.let {
            tvOriginalPrice.text = it.text
            ViewUtils.setTextColor(tvOriginalPrice, 
                it.color,
                ViewUtils.getColor(context, R.color.colorSecondaryText)
            )
            // The strike-through flag is OR-ed into the existing paint flags, so any flags already
            // set on the view are kept.
            tvOriginalPrice.paintFlags = tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        tvPriceSaving.visibility = visible(card?.emblem3 != null)
        card?.emblem3?.let {
            tvPriceSaving.text = it.text
            ViewUtils.setTextColor(tvPriceSaving, 
                it.color,
                ViewUtils.getColor(context, R.color.colorSecondaryText)
            )
            ViewUtils.setBackgroundTint(
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, context),
                tvPriceSaving,
                it.bgColor,
                ViewUtils.getColor(context, R.color.color_6FBA00)
            )
        }

        // Handle card click
        vg.setOnClickListener {
            // `this` is the adapter, passed so the companion handler can read its context, groupId
            // and screenName; card and position are captured when the page is created.
            onCardClicked(card, this, position, it)
        }

        container.addView(vg)
        return vg
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    companion object {

        /**
         * The analytics step runs inside try/catch, so a failure there is only logged and the
         * deeplink step still runs. With a null card or emblem, nothing is opened.
         */
        fun onCardClicked(
            card: CardResponseModel?,
            adapter: PurchaseCoursePagerAdapter,
            position: Int,
            view: View
        ) {
            try {
                val hm = HashMap<String, Any>()
                // Only non-null card fields go into the map, so its keys vary per card; for
                // example, a card with only a heading gives a one-entry map.
                card?.heading?.let { hm["heading"] = it }
                card?.subHeading?.let { hm["sub_heading"] = it }
                card?.imageUrl?.let { hm["image_url"] = it }
                card?.text?.let { hm["text"] = it }

                // Reports the position, the adapter's groupId and screenName, the fixed type
                // string "info_3_card", the emblem deeplink, the card title and the map.
                AnalyticsTracker.trackCardClick(
                    adapter.context,
                    position,
                    adapter.groupId,
                    "info_3_card",
                    null,
                    card?.emblem?.deeplink,
                    null,
                    card?.title,
                    adapter.screenName,
                    hm
                )
            } catch (ex: Exception) {
                ErrorLogger.logException(ex)
            }

            // Placed outside the try, so navigation still happens when tracking throws.
            card?.emblem?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(adapter.context, it, null)
            }
        }
    }

}
