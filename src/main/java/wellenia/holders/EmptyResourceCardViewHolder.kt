/*
 * Fills a card layout from a CardResponseModel: the title, view-all link, heading, subheading,
 * image, CTA text and emblem text with its color. The model is captured by the two click lambdas
 * set in bind, so a tap acts on the model from the latest bind of this holder. A CTA tap only
 * opens the CTA deeplink. An emblem tap first reports a card-click analytics event and then opens
 * the emblem deeplink. Any exception thrown while tracking is logged, so the navigation after it
 * still runs.
 */
package wellenia.holders

import app.analytics.AnalyticsTracker
import android.content.Context
import android.view.View
import app.callbacks.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils

class EmptyResourceCardViewHolder(itemView: View, viewType: Int, mContext: Context) :
    BaseCardViewHolder(itemView, viewType, mContext) {
    override fun bind(option: WelleNiaModel) {
        // This is a nullable cast, so a null option.data or a null inner data gives null here, and
        // every view below receives null. A non-null object of another type would throw
        // ClassCastException.
        val objCardResponseModel = option.data?.data as CardResponseModel?

        setCardTitle(objCardResponseModel?.title)
        setViewAll(objCardResponseModel?.viewAll)

        headingView()?.text = objCardResponseModel?.heading
        subHeadingView()?.text = objCardResponseModel?.subHeading
        ViewUtils.loadImage(imageView(), objCardResponseModel?.imageUrl, null)
        ctaView()?.text = objCardResponseModel?.cta?.text
        emblemView()?.text = objCardResponseModel?.emblem?.text
        // When the model has no emblem color, "#009AE0" is passed as the fallback color.
        ViewUtils.setTextColor(emblemView()!!, objCardResponseModel?.emblem?.color, "#009AE0")

        // setOnClickListener replaces any earlier listener, so a recycled holder does not pile up
        // click handlers across binds.
        ctaView()?.setOnClickListener { view -> onCtaClicked(objCardResponseModel, this, view) }
        emblemView()?.setOnClickListener {
            view -> onEmblemClicked(objCardResponseModel, this, option, view)
        }
    }

    companion object {
        /**
         * Does nothing unless the model, its CTA and the CTA deeplink are all present.
         */
        private fun onCtaClicked(
            objCardResponseModel: CardResponseModel?,
            objBaseCardViewHolder: EmptyResourceCardViewHolder, view: View?
        ) {
            objCardResponseModel?.cta?.deeplink?.let { url ->
                DeeplinkNavigator.openDeeplink(objBaseCardViewHolder.context(), url, null)
            }
        }

        private fun onEmblemClicked(
            objCardResponseModel: CardResponseModel?,
            holder: EmptyResourceCardViewHolder,
            option: WelleNiaModel, view: View?
        ) {
            try {
                // Only the heading and subheading that are non-null go into the map, so the map
                // can be empty when both are missing.
                val eventMap = HashMap<String, Any>()
                objCardResponseModel?.heading?.let { eventMap["heading"] = it }
                objCardResponseModel?.subHeading?.let { eventMap["sub_heading"] = it }
                objCardResponseModel.let {
                    // The position reported is the holder's absolute adapter position at click
                    // time, not the position at bind time.
                    AnalyticsTracker.trackCardClick(
                        holder.context(),
                        -1,
                        holder.absoluteAdapterPosition,
                        "empty_resource_card",
                        it?.cta,
                        objCardResponseModel?.emblem?.deeplink,
                        null,
                        objCardResponseModel?.title,
                        option.cacheKey,
                        eventMap
                    )
                }
            } catch (e: Exception) {
                // The exception is logged and not rethrown, so the deeplink below is still opened.
                ErrorLogger.logException(e)
            }
            // Navigation always comes after the tracking attempt and is skipped when there is no
            // emblem deeplink.
            objCardResponseModel?.emblem?.deeplink?.let { url ->
                DeeplinkNavigator.openDeeplink(holder.context(), url, null)
            }
        }
    }
}
