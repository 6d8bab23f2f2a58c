/*
 * Binds course cards into RecyclerView rows through view binding and reports each row tap both to
 * a DeeplinkView callback and to deeplink navigation. Each CourseCardViewHolder fills the heading,
 * thumbnail, emblems, a horizontal tag list and a divider in bind, and each optional part is shown
 * only when its data is present. The mutable source field feeds resolveSource, which the click
 * handler reads at tap time, so source can be changed after the adapter is built.
 */
package app.dashboard.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DeeplinkView
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.support.DrawableUtils
import app.support.PriceStrikeHelper
import app.support.ViewUtils
import app.support.isValidString
import app.support.safeBoolean
import app.support.toVisibility
import app.support.visibilityOf
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.databinding.CardBinding
import app.support.ErrorLogger as ContextResourceUtils
import co.valmera.app.R

class CourseCardAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?, private val callback: DeeplinkView
) :
    RecyclerView.Adapter<CourseCardAdapter.CourseCardViewHolder>() {

    /**
     * Falls back to the card type name when source is null or empty; for example, source = ""
     * yields RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW, while "home" is returned as is.
     */
    fun resolveSource(): String? {
        return source?.takeIf { it.isNotEmpty() } ?: CardTypes.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.name
    }

    var source:String? = null

    override fun getItemCount(): Int = cards?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseCardViewHolder {
        val view = CardBinding.inflate(LayoutInflater.from(context), parent, false)
        return CourseCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: CourseCardViewHolder, position: Int) {
        holder.bind(cards?.get(position))
    }

    inner class CourseCardViewHolder(val binding: CardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Captured when the holder is created, before any bind has replaced it, so bind can
         * restore the layout's own emblem5 background on a recycled row.
         */
        private val emblem5Background = binding.emblem5Text.background

        /**
         * Also hides the divider when adapterPosition equals size minus one: with 3 cards,
         * position 2 hides it while 0 and 1 show it, and a null list gives -2, which matches no
         * position.
         */
        fun bind(card: CardResponseModel?) {
            binding.heading.text = card?.heading

            ViewUtils.loadRoundedImage(
                binding.thumbnail,
                card?.imageUrl,
                ContextResourceUtils.getDrawable(itemView.context, R.drawable.course_placeholder),
                4f
            )

            // Visibility is set before the let block so a recycled row hides the container when
            // this card has no emblem1; the same pattern repeats for emblem3, emblem4 and emblem5.
            binding.emblem1Container.visibility = (card?.emblem1 != null).visibilityOf()

            card?.emblem1?.let { emblem1 ->
                binding.emblem1Text.text = emblem1.text
                binding.emblem1Icon.visibility = emblem1.icon?.isValidString().visibilityOf()
                ViewUtils.loadImage(
                    binding.emblem1Icon,
                    emblem1.icon,
                    R.drawable.ic_list
                )
                ViewUtils.setTextColorWithColorInt(
                    binding.emblem1Text,
                    emblem1.color,
                    ViewUtils.getColor(context, android.R.color.white)
                )
                // The tint goes onto a freshly loaded drawable using the emblem's bgColor, falling
                // back to the color_FC7C49 resource.
                ViewUtils.applyBackgroundTintWithColorInt(
                    DrawableUtils.loadDrawable(R.drawable.shape_rectangle_filled_orange_r2, context),
                    binding.emblem1Container,
                    emblem1.bgColor,
                    ViewUtils.getColor(context, R.color.color_FC7C49)
                )


            }

            binding.emblem3Text.visibility = (card?.emblem3 != null).visibilityOf()
            card?.emblem3?.let { emblem3 ->
                binding.emblem3Text.text = emblem3.text

                ViewUtils.setTextColorWithColorInt(
                    binding.emblem3Text,
                    emblem3.color,
                    ViewUtils.getColor(context, R.color.colorPrimaryText)
                )

            }

            binding.tvPrice.visibility = (card?.emblem4 != null).visibilityOf()
            card?.emblem4?.let { emblem4 ->
                binding.tvPrice.text = emblem4.text

                PriceStrikeHelper.setStrikeThrough(
                    emblem4.isTextStrike.safeBoolean(),
                    binding.tvPrice
                )

                ViewUtils.setTextColorWithColorInt(
                    binding.tvPrice,
                    emblem4.color,
                    ViewUtils.getColor(context, R.color.colorSecondaryText)
                )

            }

            binding.emblem5Text.visibility = (card?.emblem5 != null).visibilityOf()
            card?.emblem5?.let { emblem5 ->
                binding.emblem5Text.text = emblem5.text

                ViewUtils.setTextColorWithColorInt(
                    binding.emblem5Text,
                    emblem5.color,
                    ViewUtils.getColor(context, R.color.colorSecondaryText)
                )
                // Only a valid bgColor string gets a tinted drawable; otherwise the saved
                // emblem5Background is put back, since an earlier bind on this holder may have
                // replaced it.
                if (emblem5.bgColor.isValidString()) {
                    ViewUtils.applyBackgroundTintWithColorInt(
                        DrawableUtils.loadDrawable(
                            R.drawable.shape_rectangle_filled_mild_green_r2,
                            context
                        ),
                        binding.emblem5Text,
                        emblem5.bgColor,
                        ViewUtils.getColor(context, R.color.color_6FBA00)
                    )
                } else {
                    binding.emblem5Text.background = emblem5Background
                }
            }

            // Shown only for a non-empty tagsArray, and each bind then creates a new
            // LinearLayoutManager and TagsAdapter for this card's tags.
            binding.tagsRecycler.visibility = (card?.tagsArray?.isNotEmpty() == true).visibilityOf()
            card?.tagsArray?.let { tags ->
                if (tags.size > 0) {
                    binding.tagsRecycler.layoutManager = LinearLayoutManager(
                        context,
                        RecyclerView.HORIZONTAL, false
                    )
                    binding.tagsRecycler.adapter = TagsAdapter(card.tagsArray, CardTypes.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value)
                }
            }

            // The divider is hidden after the last card
            binding.divider.visibility =
                (adapterPosition == (cards?.size ?: -1) - 1).not().toVisibility()
        }

        init {
            itemView.setOnClickListener {
                // The callback is told about the tap before the card lookup, so it fires even when
                // adapterPosition no longer maps to a card and no deeplink opens.
                callback.openUrl(resolveSource(),CardTypes.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.name)
                val card = cards?.getOrNull(adapterPosition)

                card?.deeplink?.let { deeplink ->
                    DeeplinkNavigator.openDeeplink(context, deeplink, null)
                }
            }
        }
    }
}
