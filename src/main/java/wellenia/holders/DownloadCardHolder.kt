/*
 * Binds a fixed download card with a title, description, image, background colour and optional CTA
 * icon. Tapping the card logs a click and then opens the CTA deeplink. Each colour from the model
 * falls back to a resource colour when the model gives none.
 */
package wellenia.holders

import android.content.Context
import android.view.View
import app.analytics.AnalyticsTracker
import app.callbacks.BaseCardViewHolder
import app.extensions.isNotEmptyText
import app.extensions.toVisibility
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.valmera.app.R

class DownloadCardHolder(itemView: View, viewType: Int, mContext: Context)
    : BaseCardViewHolder(itemView, viewType, mContext){

    override fun bind(option: WelleNiaModel) {
        // A safe cast: a payload of another type becomes null, so the views are bound with nulls
        // and fallback colours instead of throwing.
        val model = option.data?.data as? DynamicCardCommonDataModel

        titleView?.text = model?.title
        descriptionView?.text = model?.description
        descriptionView?.visibility = model?.description?.isNotEmptyText().toVisibility()

        titleView?.let {
            ViewUtils.setTextColor(it, model?.color, ViewUtils.getColor(context(), R.color.colorPrimaryText))
        }
        descriptionView?.let {
            ViewUtils.setTextColor(it, model?.descriptionColor, ViewUtils.getColor(context(), R.color.colorSecondaryText))
        }

        ViewUtils.loadImage(imageView(), model?.imageUrl, ErrorLogger.getDrawable(context(), R.drawable.ic_image))

        layout?.let {
            ViewUtils.setBackgroundColor(it, model?.bgColor, ViewUtils.getColor(context(), R.color.white))
        }

        val icon = model?.cta?.icon
        iconView?.visibility = icon?.isNotEmptyText().toVisibility()

        // The icon image is loaded only when the CTA has an icon value; otherwise the view keeps
        // whatever it last showed.
        icon?.let {
            ViewUtils.loadImage(iconView, it, ErrorLogger.getDrawable(context(), R.drawable.ic_chevron_right_black))
        }

        // The listener is replaced on every bind and captures this bind's model and option, so a
        // recycled holder opens the current card's link.
        itemView.setOnClickListener {
            onCtaClick(model, option, it)
        }

    }

    /**
     * Tracking runs inside try/catch, so an analytics failure is only logged and navigation below
     * still happens.
     */
    private fun onCtaClick(model: DynamicCardCommonDataModel?, option: WelleNiaModel, view: View) {
        try {
            AnalyticsTracker.trackCardClick(
                context(),
                -1,
                absoluteAdapterPosition,
                "my_download_fixed_card",
                model?.cta,
                model?.cta?.deeplink,
                null,
                model?.title,
                option.cacheKey,
                hashMapOf()
                )
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        // Nothing opens when the CTA or its deeplink is missing.
        model?.cta?.deeplink?.let {
            DeeplinkNavigator.openDeeplink(context(), it, null)
        }
    }

}
