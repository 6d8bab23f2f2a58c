/*
 * Builds one ViewPager page per course-purchase card, inflating a new view each time a page is
 * created and removing it when the pager destroys it. Each page fills in a title and image, an
 * optional coupon row, a CTA button, a three-part price block and a horizontal tag list. Each of
 * these parts is shown or hidden from whether its model field is present. A page tap records
 * analytics, opens the CTA deeplink if there is one, and then always calls callback.openUrl. The
 * tag passed to openUrl comes from sourceTag, which callers may set at any time with setSourceTag
 * and which falls back to the card type's name.
 */
package app.dashboard.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DeeplinkView
import extensions.ValueUtils as CommonExtensions
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.PriceStrikeHelper
import app.support.ViewUtils
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.R
import com.github.siyamed.shapeimageview.RoundedImageView
import app.analytics.AnalyticsTracker
import androidx.viewpager.widget.PagerAdapter as BasePagerAdapter
import java.util.ArrayList
import java.util.HashMap

class CoursePurchaseCardAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val callback: DeeplinkView,
    private val screenName: String?,
    private val courseId: Int
) : BasePagerAdapter() {
    
    /**
     * Read only when a page is tapped, so a tag set after pages exist still applies to later taps.
     */
    private var sourceTag: String? = null
    
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Works because instantiateItem returns the page view itself as the key object.
        container.removeView(view as View)
    }

    override fun getCount(): Int = cards?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The layout root must be a ViewGroup, or the cast below throws.
        val view = LayoutInflater.from(context).inflate(R.layout.dynamic_card_purchase_course_new, container, false)
        val containerView = view as ViewGroup

        val rvTags = containerView.findViewById<RecyclerView>(R.id.rv_tags)
        val tvHeading = containerView.findViewById<TextView>(R.id.tv_course_title)
        val llCoupon = containerView.findViewById<LinearLayout>(R.id.ll_coupon_discount)
        val ivSpecialOnly = containerView.findViewById<ImageView>(R.id.iv_icon_coupon)
        val tvCouponText = containerView.findViewById<TextView>(R.id.tv_coupon_discount)
        val ivCourseImage = containerView.findViewById<RoundedImageView>(R.id.iv_course_image)
        val tvDiscPrice = containerView.findViewById<TextView>(R.id.tv_disc_price)
        val tvPrice = containerView.findViewById<TextView>(R.id.tv_price)
        val tvDiscount = containerView.findViewById<TextView>(R.id.tv_discount)
        val llPriceInfo = containerView.findViewById<LinearLayout>(R.id.ll_price_info)
        val tvPurchaseCourse = containerView.findViewById<TextView>(R.id.tv_purchase_course)

        // get throws for an out-of-range position; a null list gives count 0, so this runs with no
        // cards only if the pager asks anyway.
        val card = cards?.get(position)

        tvHeading.text = card?.heading
        ViewUtils.loadImage(ivCourseImage, card?.imageUrl, R.drawable.course_placeholder)
        // The coupon row is visible exactly when emblem1 exists; its text, icon and colors are
        // filled only in that case.
        llCoupon.visibility = CommonExtensions.toVisibility(card?.emblem1 != null)

        card?.emblem1?.let { emblem ->
            tvCouponText.text = emblem.text
            // The icon visibility is derived from whether emblem.icon has a value, and the icon is
            // loaded with a list drawable as placeholder.
            ivSpecialOnly.visibility = CommonExtensions.toVisibility(emblem.icon?.let { CommonExtensions.hasValue(it) })
            ViewUtils.loadImage(ivSpecialOnly, emblem.icon, R.drawable.ic_list)
            ViewUtils.setTextColor(
                tvCouponText,
                emblem.color,
                ViewUtils.getColor(context, R.color.white)
            )
            ViewUtils.setBackgroundTint(
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_orange_r2, context),
                llCoupon,
                emblem.bgColor,
                ViewUtils.getColor(context, R.color.white)
            )
        }

        // The purchase button is shown only when the card has a CTA. Its text and colors come from
        // the CTA, with white text and the primary color passed as defaults.
        tvPurchaseCourse.visibility = CommonExtensions.toVisibility(card?.cta != null)
        card?.cta?.let { ctaModel ->
            tvPurchaseCourse.text = ctaModel.text
            ViewUtils.setTextColor(
                tvPurchaseCourse,
                ctaModel.color,
                ViewUtils.getColor(context, R.color.white)
            )
            ViewUtils.setBackgroundTint(
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, context),
                tvPurchaseCourse,
                ctaModel.bgColor,
                ViewUtils.getColor(context, R.color.colorPrimary)
            )
        }
        // emblem3, emblem4 and emblem5 fill the discounted price, the original price and the
        // discount label, and each view is hidden when its emblem is null.
        tvDiscPrice.visibility = CommonExtensions.toVisibility(card?.emblem3 != null)
        card?.emblem3?.let { emblemModel ->
            tvDiscPrice.text = emblemModel.text
            ViewUtils.setTextColor(tvDiscPrice, emblemModel.color, ViewUtils.getColor(context, R.color.colorPrimaryText))
        }

        tvPrice.visibility = CommonExtensions.toVisibility(card?.emblem4 != null)
        card?.emblem4?.let { emblemModel ->
            PriceStrikeHelper.setStrikeThrough(CommonExtensions.orFalse(emblemModel.isTextStrike), tvPrice)
            tvPrice.text = emblemModel.text
            ViewUtils.setTextColor(tvPrice, emblemModel.color, ViewUtils.getColor(context, R.color.colorSecondaryText))
        }

        tvDiscount.visibility = CommonExtensions.toVisibility(card?.emblem5 != null)
        card?.emblem5?.let { emblemModel ->
            tvDiscount.text = emblemModel.text
            ViewUtils.setTextColor(tvDiscount, emblemModel.color, ViewUtils.getColor(context, R.color.colorSecondaryText))
            // The discount keeps its layout background unless emblem5 carries a bgColor, which is
            // then applied over the mild-green shape.
            if (CommonExtensions.hasValue(emblemModel.bgColor)) {
                ViewUtils.setBackgroundTint(
                    ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, context),
                    tvDiscount,
                    emblemModel.bgColor,
                    ViewUtils.getColor(context, R.color.color_6FBA00)
                )
            }
        }


        card?.tagsArray?.let { tags ->
            if (tags.size > 0) {
                rvTags.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                rvTags.adapter = TagsAdapter(
                    card.tagsArray,
                    CardTypes.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.value
                )
            }
        }
        // The listener captures this page's position and card at creation time. courseId fills the
        // tracker slot that CarouselCardAdapter fills with carouselType.
        containerView.setOnClickListener {
            try {
                val gaData = HashMap<String, Any>().apply {
                    card?.heading?.let { put("heading", it) }
                    card?.subHeading?.let { put("sub_heading", it) }
                    
                    card?.imageUrl?.let { put("image_url", it) }
                    
                    card?.text?.let { put("text", it) }
                    
                }
                AnalyticsTracker.trackCardClick(
                    context,
                    position,
                    courseId,
                    "info_4_card",
                    null,
                    card?.cta?.deeplink,
                    null,
                    card?.title,
                    screenName,
                    gaData
                )
            } catch (e: Exception) {
                // A tracking failure is only logged; navigation and the callback below still run.
                ErrorLogger.logException(e)
            }

            card?.cta?.deeplink?.let {
                DeeplinkNavigator.navigate(context, it, null)
            }
            // Called even when the card has no deeplink, so a tap always reaches the callback with
            // the resolved tag and the card type's name.
            callback.openUrl(resolveSourceTag(), CardTypes.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.name)
        }

        container.addView(containerView)
        return containerView
    }

    override fun isViewFromObject(view: View, objKey: Any): Boolean {
        // Identity between the page view and its key, which is the same object.
        return view == objKey
    }
    
    fun resolveSourceTag(): String {
        // A null or empty tag falls back to the type name; for example, after setSourceTag("")
        // this returns PURCHASE_COURSE_DESIGN_CARD_NEW.
        return sourceTag.takeIf { !it.isNullOrEmpty() } ?: CardTypes.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.name
    }
    
    fun setSourceTag(sourceTag: String?) {
        // Accepts null, which resolveSourceTag treats the same as empty.
        this.sourceTag = sourceTag
    }
}
