/*
 * Binds one course card from a CardResponseModel and sends its taps to analytics and navigation.
 * bindCard fills the heading, image, the optional emblem blocks, the call to action, the price and
 * the tag strip, and then sets a root click listener that holds the model. A tap runs
 * onPurchaseCardClick. It logs an analytics event, opens the call to action's deeplink and then
 * reports to the DeeplinkView callback. The callback gets the name from resolveEventName, so any
 * setEventName call made before the tap decides which name is reported.
 */
package wellenia.holders

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.R

import app.callbacks.DeeplinkView
import app.dashboard.cards.TagsAdapter
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.PriceStrikeHelper
import app.support.ViewUtils

import extensions.ValueUtils.hasValue
import extensions.ValueUtils.orFalse
import extensions.ValueUtils.toVisibility as showIf
import extensions.ValueUtils.toVisibility as visibleIf

import app.analytics.AnalyticsTracker

import co.valmera.app.databinding.CourseCardBinding

import java.util.HashMap

class CourseCarouselCardViewHolder(
    private val binding: CourseCardBinding,
    private val adapterCallback: DeeplinkView,
    private val sourceName: String?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until setEventName is called, and resolveEventName falls back to a fixed card
     * name while it is null or empty.
     */
    private var eventName: String? = null

    companion object {
        private fun onPurchaseCardClick(
            cardResponseModel: CardResponseModel,
            holder: CourseCarouselCardViewHolder,
            view: View
        ) {
            try {
                // Only a heading or sub-heading that is not null goes into the map, so a card with
                // neither sends an empty map.
                val properties = HashMap<String, Any>()
                cardResponseModel.heading?.let { heading -> properties["heading"] = heading }
                cardResponseModel.subHeading?.let { subheading -> properties["sub_heading"] = subheading }
                // The tracking call sits inside the try block, so an exception here is logged and
                // the deeplink and callback below still run.
                AnalyticsTracker.trackCardClick(
                    holder.binding.root.context,
                    -1,
                    holder.adapterPosition,
                    "course_image_carousel_v2_card",
                    cardResponseModel.cta,
                    cardResponseModel.emblem?.deeplink,
                    null,
                    cardResponseModel.title,
                    holder.sourceName,
                    properties
                )
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            // When the call to action or its deeplink is null, no navigation happens, but the
            // callback on the next line still fires.
            cardResponseModel.cta?.deeplink?.run {
                DeeplinkNavigator.openDeeplink(holder.binding.root.context, this, null)
            }
            // Runs on every tap, and always reports the purchase card type name together with the
            // resolved event name.
            holder.adapterCallback.openUrl(holder.resolveEventName(), CardTypes.CardType2.CAROUSEL_PURCHASE_CARD_V2.name)
        }

    }

    /**
     * Holders are reused, so every optional block first sets its view's visibility from whether
     * its field is present. Content is written only when the field exists, and a missing block
     * stays hidden rather than showing an earlier card's values.
     */
    fun bindCard(cardResponseModel: CardResponseModel) {

        binding.tvHeading.text = cardResponseModel.heading
        ViewUtils.loadImage(binding.ivCourse, cardResponseModel.imageUrl, R.drawable.course_placeholder)

        // The emblem container follows whether emblem is null. Its text, colour, icon and tint are
        // written only in the block below.
        binding.llEmblem.visibility = visibleIf(cardResponseModel.emblem != null)
        cardResponseModel.emblem?.let { emblem ->
            binding.tvEmblem.text = emblem.text
            ViewUtils.setTextColor(binding.tvEmblem, emblem.color, ViewUtils.getColor(binding.root.context, R.color.white))
            // The icon view shows only when the icon is present, and the image is loaded only in
            // that case.
            binding.ivEmblem.visibility = showIf(hasValue(emblem.icon))
            if (hasValue(emblem.icon)) {
                ViewUtils.loadImage(binding.ivEmblem, emblem.icon, R.drawable.shape_rectangle_gray_outline_white_filled_r4)
            }
            binding.tvEmblemValue.visibility = showIf(hasValue(emblem.value))
            // The value text is set even when empty, and the visibility line above hides it in
            // that case.
            binding.tvEmblemValue.text = emblem.value
            // Tints the emblem background with bgColor and uses white when that colour cannot be
            // applied.
            ViewUtils.setBackgroundTint(ErrorLogger.getDrawable(R.drawable.shape_rectangle_gray_outline_white_filled_r4, binding.root.context), binding.llEmblem, emblem.bgColor, ViewUtils.getColor(binding.root.context, R.color.white))
        }
        binding.tvCta.visibility = visibleIf(cardResponseModel.cta != null)
        cardResponseModel.cta?.let { cta ->
            binding.tvCta.text = cta.text
            ViewUtils.setTextColor(binding.tvCta, cta.color, ViewUtils.getColor(binding.root.context, R.color.white))
            // The call to action falls back to the primary colour for its background and to white
            // for its text.
            ViewUtils.setBackgroundTint(ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_primary_r8, binding.root.context), binding.tvCta, cta.bgColor, ViewUtils.getColor(binding.root.context, R.color.colorPrimary))
        }
        binding.tvEmblem2.visibility = visibleIf(cardResponseModel.emblem2 != null)
        cardResponseModel.emblem2?.let { emblem ->
            binding.tvEmblem2.text = emblem.text
            ViewUtils.setTextColor(binding.tvEmblem2, emblem.color, ViewUtils.getColor(binding.root.context, R.color.colorPrimaryText))

        }
        // The price view follows emblem3, not a price field on the model.
        binding.tvPrice.visibility = visibleIf(cardResponseModel.emblem3 != null)
        cardResponseModel.emblem3?.let { emblem ->
            PriceStrikeHelper.setStrikeThrough(orFalse(emblem.isTextStrike), binding.tvPrice)
            binding.tvPrice.text = emblem.text
            ViewUtils.setTextColor(binding.tvPrice, emblem.color, ViewUtils.getColor(binding.root.context, R.color.colorSecondaryText))
        }
        binding.tvEmblem4.visibility = visibleIf(cardResponseModel.emblem4 != null)
        cardResponseModel.emblem4?.let { emblem ->
            binding.tvEmblem4.text = emblem.text
            ViewUtils.setTextColor(binding.tvEmblem4, emblem.color, ViewUtils.getColor(binding.root.context, R.color.colorSecondaryText))
            // The background tint is changed only when emblem4 has a bgColor.
            if (hasValue(emblem.bgColor)) {
                ViewUtils.setBackgroundTint(ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_mild_green_r2, binding.root.context), binding.tvEmblem4, emblem.bgColor, ViewUtils.getColor(binding.root.context, R.color.color_6FBA00))
            }

        }
        binding.llEmblem1.visibility = visibleIf(cardResponseModel.emblem1 != null)
        cardResponseModel.emblem1?.let { emblem ->
            binding.tvEmblem1.text = emblem.text
            ViewUtils.setTextColor(binding.tvEmblem1, emblem.color, ViewUtils.getColor(binding.root.context, R.color.color_FC7C49))
        }
        // Sits outside the emblem1 block, so the icon is also hidden when emblem1 itself is null.
        binding.ivEmblem1.visibility = showIf(hasValue(cardResponseModel.emblem1?.icon))
        cardResponseModel.emblem1?.icon?.let {
            ViewUtils.loadImage(binding.ivEmblem1, it, null)
        }
        // Clears the old adapter first, so a card with a null or empty tagsArray shows no tags
        // from an earlier bind.
        binding.rvTags.adapter = null
        cardResponseModel.tagsArray?.let {
            if (it.size > 0) {
                binding.rvTags.layoutManager = LinearLayoutManager(
                    binding.root.context, LinearLayoutManager.HORIZONTAL, false
                )
                binding.rvTags.adapter = TagsAdapter(
                    it, CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_V2.value
                )
            }
        }
        // The listener is replaced on every bind and holds this card's model, so a tap always acts
        // on the data bound last.
        binding.root.setOnClickListener { onPurchaseCardClick(cardResponseModel, this, it) }
    }

    fun resolveEventName(): String {
        // For example, after setEventName("") this returns the COURSE_IMAGE_CAROUSEL_V2 name, and
        // after setEventName("promo") it returns "promo".
        return if (!eventName.isNullOrEmpty()) {
            eventName!!
        } else {
            CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_V2.name
        }
    }

    fun setEventName(eventName: String?) {
        this.eventName = eventName
    }
}
