/*
 * Builds ViewPager pages from schedule items, choosing one of three card states per page by
 * comparing the item's two timestamps with the current time. instantiateItem inflates a binding,
 * picks the state's model, reports the first timestamp to the DeeplinkView callback, fills the
 * card through bindCard, then sets up the fourth emblem and attaches the page. bindCard must run
 * before the emblem block, because that block reads the CTA visibility bindCard has set. The page
 * view itself is the key returned to the pager, which isViewFromObject and destroyItem rely on.
 */
package app.dashboard.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter as BasePagerAdapter
import app.callbacks.DeeplinkView
import co.valmera.app.databinding.ItemYourScheduleBinding
import extensions.isNotNullOrEmpty as hasText
import extensions.isPositive as isValid
import app.support.ViewUtils.visibility
import androidx.core.content.ContextCompat as ContextResourceUtils
import app.support.DateUtils3 as DateUtils
import app.support.DeeplinkNavigator
import app.support.ViewUtils
import app.support.ViewUtils.getColor
import app.support.setIcon
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardsDataModel
import co.valmera.app.R
import java.util.Calendar

/**
 * adapterCallback supplies both the openCourse notifications and the data manager whose user type
 * gates the CTA and the fourth emblem.
 */
class ScheduleCardPagerAdapter(
    private val context: Context,
    private val items: ArrayList<ItemYourScheduleCardsDataModel>?,
    private val adapterCallback: DeeplinkView
) : BasePagerAdapter() {

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val binding = ItemYourScheduleBinding.inflate(LayoutInflater.from(context), collection, false)

        val item = items?.get(position)
        // The elvis fallback below runs only when timeStamp1 is null. When the chosen state's
        // model is missing, the card keeps its inflated defaults. Example: timeStamp1 has passed
        // and afterTimeStamp1 is null, so nothing is bound.
        item?.timeStamp1?.toLong()?.also { timeStamp1 ->
            val currentTime = Calendar.getInstance().timeInMillis
            // Example: timeStamp1 is 60000 ms ahead, so timeDiff is 60000, the first branch
            // matches, and beforeTimeStamp1 is bound with showCTA true.
            val timeDiff = timeStamp1.minus(currentTime)
            // Null when the item has no second timestamp; the second branch treats that as not yet
            // reached.
            val timeDiff2 = item.timeStamp2?.toLong()?.minus(currentTime)

            // A timeDiff of exactly 0 matches no branch and falls to the else case, leaving the
            // inflated defaults. openCourse is called only when the chosen state's model exists.
            when {
                timeDiff > 0 -> { //card 1
                    item.beforeTimeStamp1?.let {
                        // The callback runs every time the pager instantiates this page, with true
                        // only for the upcoming state.
                        adapterCallback.openCourse(timeStamp1, true)
                        bindCard(binding, it, true)
                    }
                }
                // Example: timeStamp1 passed and timeStamp2 is ten minutes ahead, or absent, so
                // afterTimeStamp1 is bound with showCTA false.
                timeDiff < 0 && (timeDiff2 == null || timeDiff2 > 0) -> { //card 2
                    item.afterTimeStamp1?.let {
                        adapterCallback.openCourse(timeStamp1, false)
                        bindCard(binding, it, false)
                    }
                }
                // Both timestamps have passed, so afterTimeStamp2 is shown, though the callback
                // still receives timeStamp1.
                timeDiff < 0 && timeDiff2 != null && timeDiff2 < 0 -> { // card 3
                    item.afterTimeStamp2?.let {
                        adapterCallback.openCourse(timeStamp1, false)
                        bindCard(binding, it, false)
                    }
                }
                else -> Unit
            }
        } ?: kotlin.run {
            item?.beforeTimeStamp1?.let {
                bindCard(binding, it, true)
            }
        }

        binding.apply {
            // This first pass depends only on whether emblem4 exists; it is recomputed below when
            // the user-type check passes.
            emblem4Text.visibility = (item?.emblem4 != null).visibility()
            item?.emblem4?.let { emblem ->
                if (adapterCallback.getDataManager()?.currentUserType.isValid()) {
                    // Example: in the first state with a passing user type, bindCard has hidden
                    // ctaText, so the emblem shows; in the second state with a CTA, ctaText is
                    // visible and the emblem is hidden.
                    emblem4Text.visibility = (ctaText.visibility != View.VISIBLE).visibility()
                    emblem4Text.text = emblem.text
                    ViewUtils.setTextColor(emblem4Text,
                        emblem.color, getColor(
                            context,
                            R.color.black
                        )
                    )
                    emblem4Text.setIcon(
                        emblem.icon,
                        ContextResourceUtils.getDrawable(context, R.drawable.ic_user_vector),
                        ViewUtils.dp(14f)
                    )
                }
            }
        }

        // The page must be in the container before it is returned as the pager's key.
        collection.addView(binding.root)
        return binding.root
    }

    private fun bindCard(
        binding: ItemYourScheduleBinding,
        timeStampDataResponse: CardResponseModel,
        showCTA: Boolean
    ) {
        binding.apply {
            // Each emblem icon's visibility follows only whether its model is non-null, and its
            // image is loaded only then.
            emblem1Icon.visibility = (timeStampDataResponse.emblem1 != null).visibility()
            if (timeStampDataResponse.emblem1 != null) {
                ViewUtils.loadImage(emblem1Icon, timeStampDataResponse.emblem1?.icon, R.drawable.bg_rounded_white)
            }
            emblem2Icon.visibility = (timeStampDataResponse.emblem2 != null).visibility()
            if (timeStampDataResponse.emblem2 != null) {
                ViewUtils.loadImage(emblem2Icon, timeStampDataResponse.emblem2?.icon, R.drawable.bg_rounded_white)
            }

            emblem3Icon.visibility = (timeStampDataResponse.emblem3 != null).visibility()
            if (timeStampDataResponse.emblem3 != null) {
                ViewUtils.loadImage(emblem3Icon, timeStampDataResponse.emblem3?.icon, R.drawable.bg_rounded_white)
            }

            // Heading and subheading are hidden when they have no text.
            headingText.visibility = timeStampDataResponse.heading.hasText().visibility()
            headingText.text = timeStampDataResponse.heading
            subheadingText.visibility = timeStampDataResponse.subHeading.hasText().visibility()
            subheadingText.text = timeStampDataResponse.subHeading
            footerText.setIcon(
                timeStampDataResponse.footer?.icon,
                ContextResourceUtils.getDrawable(context, R.drawable.ic_clock_time),
                ViewUtils.dp(14f)
            )
            // Visibility follows footer.heading only, even when the shown text is built from the
            // epochs below.
            footerText.visibility = timeStampDataResponse.footer?.heading.hasText().visibility()

            val epoch1 = timeStampDataResponse.footer?.epoch1
            // Null and -1 both mean no first date. The day part keeps its trailing ", " so it can
            // be compared with the second date's day.
            val date1Day = if (epoch1 != null && epoch1 != -1L) {
                "${DateUtils.formatDate(epoch1, DateUtils.DATE_FORMAT)}, "
            } else {
                ""
            }
            val date1 = date1Day + if (epoch1 != null && epoch1 != -1L) {
                "${DateUtils.formatDate(epoch1, DateUtils.TIME_FORMAT)}"
            } else {
                ""
            }

            val epoch2 = timeStampDataResponse.footer?.epoch2
            var date2 = ""
            // Example with day parts D1, D2 and times T1, T2: on the same day date2 is " - T2",
            // giving "D1, T1 - T2"; on different days it gives "D1, T1 - D2, T2".
            if (epoch2 != null && epoch2 != -1L) {
                val date2Day = "${DateUtils.formatDate(epoch2, DateUtils.DATE_FORMAT)}, "
                val date2Time = "${DateUtils.formatDate(epoch2, DateUtils.TIME_FORMAT)}"
                // The day part is repeated only when it differs from the first date's day
                date2 = "${if (date1.trim().hasText()) " - " else ""}${
                    if (!date1Day.equals(date2Day, true)) date2Day else ""
                }$date2Time"
            }

            // text1 is prepended and the result trimmed. Without a first epoch the footer heading
            // is shown instead, and date2 is discarded.
            footerText.text = if (epoch1 != null && epoch1 != -1L) {
                "${timeStampDataResponse.footer?.text1.orEmpty()}$date1$date2".trim()
            } else {
                timeStampDataResponse.footer?.heading
            }

            ctaText.visibility = (timeStampDataResponse.cta != null).visibility()
            ctaText.text = timeStampDataResponse.cta?.text

            // Both listeners are attached even without a CTA or deeplink; a click then does
            // nothing.
            ctaText.setOnClickListener {
                timeStampDataResponse.cta?.deeplink?.let {
                    DeeplinkNavigator.navigate(context, it, null)
                }
            }

            card.setOnClickListener {
                timeStampDataResponse.deeplink?.let {
                    DeeplinkNavigator.navigate(context, it, null)
                }
            }

            // Runs last, so it overrides the visibility set above: only the upcoming state with a
            // passing user type hides the CTA, which then lets the fourth emblem show.
            if (showCTA && (adapterCallback.getDataManager()?.currentUserType.isValid())) {
                ctaText.visibility = View.GONE
            }
        }
    }

    /**
     * The cast holds because instantiateItem returns the page's root view as the key.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }
}
