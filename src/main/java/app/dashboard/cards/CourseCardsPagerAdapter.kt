/*
 * Builds one swipeable page per card in a nullable card list, binding a heading, an image, several
 * optional emblem blocks, a purchase button and a horizontal tag list into an inflated
 * payment-card layout. Each optional block is shown only when its model is present, and its text
 * and background colours fall back to fixed resources. The button's deeplink carries a JSON
 * payload in paramFour, which Gson (imported as StateListSerializer) parses into courseInfo.
 * trackCardClick parses that payload again on every click before it builds the analytics
 * parameters. A click either hands both deeplinks to the callback for checkout or opens the course
 * overview, and both paths record an analytics event first.
 */
package app.dashboard.cards

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.callbacks.DeeplinkView
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.RecentCourseInfoCardModel
import co.valmera.app.R
import com.github.siyamed.shapeimageview.RoundedImageView
import extensions.ValueUtils as CommonExtensions
import androidx.viewpager.widget.PagerAdapter as BasePagerAdapter
import com.google.gson.Gson as StateListSerializer
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.PriceStrikeHelper
import app.support.ViewUtils

/**
 * source and sourceId are passed unchanged into every analytics event, and callback receives the
 * checkout deeplink pair and the overview openUrl call.
 */
class CourseCardsPagerAdapter(
    private val context: Context, private val cards: kotlin.collections.ArrayList<co.valmera.app.data.model.wellenia.CardResponseModel>?,
    private val callback: DeeplinkView,
    private val source: String?,
    private val sourceId: Int
) : BasePagerAdapter() {
    /**
     * Read only through getSourceTag, which uses the card type name instead while this is null or
     * empty.
     */
    var tag: String? = null
    /**
     * Shared by all pages. It is reassigned whenever a page is instantiated, and trackCardClick
     * sets it again from the clicked card before reading it.
     */
    var courseInfo: RecentCourseInfoCardModel? = null

    /**
     * A null list counts as zero pages, so the pager has no positions to instantiate.
     */
    override fun getCount(): Int = this.cards?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so an equality check is enough
        // to match a page to its key.
        return view == `object`
    }


    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container at the end of this
        // method, after all binding and listeners are set up.
        val view = LayoutInflater.from(this.context).inflate(R.layout.dynamic_card_buy_now_payment, container, false) as ViewGroup

        val rvTags = view.findViewById<RecyclerView>(R.id.rv_tags)
        val tvBatchName = view.findViewById<TextView>(R.id.tv_course_title)
        val llCouponDiscount = view.findViewById<LinearLayout>(R.id.ll_coupon_discount)
        val ivEmblem1 = view.findViewById<ImageView>(R.id.iv_icon_coupon)
        val emblem1 = view.findViewById<TextView>(R.id.tv_coupon_discount)
        val ivThumbnail = view.findViewById<RoundedImageView>(R.id.iv_course_image)
        val emblem3 = view.findViewById<TextView>(R.id.tv_disc_price)
        val emblem4 = view.findViewById<TextView>(R.id.tv_price)
        val emblem5 = view.findViewById<TextView>(R.id.tv_discount)
        val llPriceInfo = view.findViewById<LinearLayout>(R.id.ll_price_info)
        val cta2 = view.findViewById<TextView>(R.id.tv_purchase_course)
        val llActionTaken = view.findViewById<LinearLayout>(R.id.ll_applied_coupon)
        val ivEmblem6 = view.findViewById<ImageView>(R.id.iv_coupon_applied)
        val emblem6 = view.findViewById<TextView>(R.id.tv_applied_coupon)

        // position stays below getCount, so the index is in range whenever the list is non-null,
        // and every later access goes through card?.
        val card = if (this.cards != null) this.cards[position] else null
        tvBatchName.text = card?.heading

        ViewUtils.loadImage(
            ivThumbnail,
            card?.imageUrl,
            R.drawable.course_placeholder
        )

        // Each block below follows one pattern: the container's visibility tracks whether the
        // model is non-null, and its content is bound only when it is.
        llCouponDiscount.visibility = CommonExtensions.toVisibility(card?.emblem1 != null)
        if (card?.emblem1 != null) {
            emblem1.text = card.emblem1?.text
            // The icon's visibility depends on a non-empty icon string, but loadImage is still
            // called with ic_list as the placeholder.
            ivEmblem1.visibility = CommonExtensions.toVisibility(
                card.emblem1?.icon?.let { CommonExtensions.isNotNullOrEmpty(it) }
            )
            ViewUtils.loadImage(ivEmblem1, card.emblem1?.icon, R.drawable.ic_list)
            ViewUtils.setTextColor(
                emblem1,
                card.emblem1?.color,
                ViewUtils.getColor(context, R.color.white)
            )
            ViewUtils.setBackgroundTint(
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_orange_r2, this.context),
                llCouponDiscount,
                card.emblem1?.bgColor,
                ViewUtils.getColor(context, R.color.white)
            )
        }

        cta2.visibility = CommonExtensions.toVisibility(card?.cta2 != null)
        if (card?.cta2 != null) {
            cta2.text = card.cta2?.text
            ViewUtils.setTextColor(
                cta2,
                card.cta2?.color,
                ViewUtils.getColor(context, R.color.white)
            )
            ViewUtils.setBackgroundTint(
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, this.context),
                cta2,
                card.cta2?.bgColor,
                ViewUtils.getColor(context, R.color.colorPrimary)
            )
        }

        emblem3.visibility = CommonExtensions.toVisibility(card?.emblem3 != null)
        if (card?.emblem3 != null) {
            emblem3.text = card.emblem3?.text
            ViewUtils.setTextColor(
                emblem3,
                card.emblem3?.color,
                ViewUtils.getColor(context, R.color.colorPrimaryText)
            )
        }
        emblem4.visibility = CommonExtensions.toVisibility(card?.emblem4 != null)
        if (card?.emblem4 != null) {
            // The strike-through is applied before the text is set, and a null isTextStrike goes
            // through orDefault.
            PriceStrikeHelper.setStrikeThrough(CommonExtensions.orDefault(card.emblem4?.isTextStrike), emblem4)
            emblem4.text = card.emblem4?.text
            ViewUtils.setTextColor(
                emblem4,
                card.emblem4?.color,
                ViewUtils.getColor(context, R.color.colorSecondaryText)
            )
        }
        emblem5.visibility = CommonExtensions.toVisibility(card?.emblem5 != null)
        if (card?.emblem5 != null) {
            emblem5.text = card.emblem5?.text
            ViewUtils.setTextColor(
                emblem5,
                card.emblem5?.color,
                ViewUtils.getColor(context, R.color.colorSecondaryText)
            )
            // Unlike the other blocks, this one tints the green background only when bgColor is a
            // non-empty string; otherwise the layout's own background is kept.
            if (card.emblem5?.bgColor?.let { CommonExtensions.isNotNullOrEmpty(it) } == true) {
                ViewUtils.setBackgroundTint(
                    ErrorLogger.getDrawable(
                        R.drawable.shape_rectangle_filled_mild_green_r2,
                        context
                    ),
                    emblem5,
                    card.emblem5?.bgColor,
                    ViewUtils.getColor(context, R.color.color_6FBA00)
                )
            }
        }

        llActionTaken.visibility = CommonExtensions.toVisibility(card?.emblem6 != null)
        if (card?.emblem6 != null) {
            emblem6.text = card.emblem6?.text
            ivEmblem6.visibility = CommonExtensions.toVisibility(card.emblem6?.icon?.let {
                CommonExtensions.isNotNullOrEmpty(it)
            })
            ViewUtils.loadImage(ivEmblem6, card.emblem6?.icon, R.drawable.ic_list)
            ViewUtils.setTextColor(
                emblem6,
                card.emblem6?.color,
                ViewUtils.getColor(context, R.color.white)
            )
            ViewUtils.setBackgroundTint(
                ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_gradient_orange_r2, this.context),
                llActionTaken,
                card.emblem6?.bgColor,
                ViewUtils.getColor(context, R.color.white)
            )
        }
        //CHECK FOR TAGS LIST

        //TAGS
        if (card?.tagsArray != null) {
            // The tag list is set up only for a non-empty array: 3 tags give a horizontal list of
            // 3, while a null or empty array leaves rvTags without a layout manager or adapter.
            if (card.tagsArray?.size ?: 0 > 0) {
                rvTags?.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                rvTags?.adapter = TagsAdapter(
                    card.tagsArray,
                    CardTypes.CardType2.BUY_NOW_PAYMENT_CARD.value
                )
            }
        }

        // Gson returns null for a null paramFour. Malformed JSON throws and is caught here, and in
        // that case courseInfo keeps the value from the previously instantiated page.
        try {
            courseInfo = StateListSerializer()
                .fromJson(
                    card?.cta2?.deeplink?.paramFour,
                    RecentCourseInfoCardModel::class.java
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        cta2.setOnClickListener {
            // The screen comparison ignores case, and a missing deeplink or screen compares as
            // unequal, so only a PAYMENT_CHECKOUT target takes this path. Anything else behaves
            // like a tap on the page body.
            if (card?.cta2?.deeplink?.screen.equals("PAYMENT_CHECKOUT", true)) {
                trackCardClick(card, position, "course_drop_card_buy_now_click")
                callback.openDeeplinkPair(card?.cta?.deeplink, card?.cta2?.deeplink)
            } else
                openCourseOverview(card, position)
        }
        view.setOnClickListener {
            openCourseOverview(card, position)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Tracking runs first, then the cta deeplink opens only if it is present, and callback.openUrl
     * runs in every case.
     */
    private fun openCourseOverview(card: CardResponseModel?, position: Int) {
        trackCardClick(card, position, "course_overview_drop_card")
        card?.cta?.deeplink?.let { deeplink ->
            DeeplinkNavigator.openDeeplink(context, deeplink, null)
        }
        callback.openUrl(getSourceTag(), CardTypes.CardType2.BUY_NOW_PAYMENT_CARD.name)
    }

    private fun trackCardClick(card: CardResponseModel?, position: Int, eventName: String) {
        try {
            // runCatching turns a parse failure into null instead of keeping the old value, so the
            // values below always come from the clicked card and not from another page.
            courseInfo = runCatching {
                StateListSerializer().fromJson(card?.cta2?.deeplink?.paramFour, RecentCourseInfoCardModel::class.java)
            }.getOrNull()
            val extraParams = hashMapOf<String, Any>()
            // These four keys are added only when non-null, while the keys after them are always
            // added.
            card?.heading?.let { extraParams["heading"] = it }
            card?.subHeading?.let { extraParams["sub_heading"] = it }
            card?.imageUrl?.let { extraParams["image_url"] = it }
            card?.text?.let { extraParams["text"] = it }
            // course_id is the first list entry, and only when the list is non-empty: a list [42]
            // gives "42".
            if (CommonExtensions.isGreaterThan(courseInfo?.courseList?.size, 0)) {
                extraParams["course_id"] = courseInfo?.courseList?.get(0).toString()
            }
            // The heading is used for a null or blank courseName, including a null courseInfo.
            val courseName = if (courseInfo?.courseName?.toString().isNullOrBlank()) {
                card?.heading
            } else {
                courseInfo?.courseName
            }
            // Values here go through toString(), so a null courseInfo gives the string "null" for
            // course_price and coupon_code, and course_name comes from the heading.
            extraParams["course_name"] = courseName.toString()
            extraParams["course_price"] = courseInfo?.currentAmount.toString()
            extraParams["has_coupon"] = CommonExtensions.orDefault(courseInfo?.isCouponApplied).toString()
            extraParams["coupon_code"] = courseInfo?.couponCode.toString()
            extraParams["is_installment"] = CommonExtensions.orDefault(courseInfo?.installmentId).toString()
            AnalyticsTracker.trackCardClick(
                context, position, sourceId, eventName,
                null, card?.cta?.deeplink, "drop_card",
                card?.title, source, extraParams
            )
        } catch (ex: Exception) {
            // Failures are only logged, so the navigation that follows each tracking call still
            // runs.
            ErrorLogger.logException(ex)
        }
    }

    private fun getSourceTag(): String {
        return if (this.tag.isNullOrEmpty()) {
            CardTypes.CardType2.BUY_NOW_PAYMENT_CARD.name
        } else this.tag!!
    }
}
