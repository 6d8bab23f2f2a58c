/*
 * Fills a share card from a ShareCardModel: the heading, a subheading hidden when it has no value,
 * a background image, and a share text button. The button's color comes from the model, with a
 * color resource as the fallback. Tapping the share text opens the deeplink of emblem1.
 */
package wellenia.holders

import android.content.Context
import android.view.View
import android.widget.TextView
import app.callbacks.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.R
import extensions.ValueUtils
import app.support.DeeplinkNavigator
import app.support.ViewUtils

class ShareCardViewHolder(itemView: View, viewType: Int, mContext: Context) :
    BaseCardViewHolder(itemView, viewType, mContext) {
    override fun bind(option: WelleNiaModel) {
        // This is a safe cast, so data of another type gives null instead of throwing, and the
        // views below receive null.
        val cardResponseModel = option.data?.data as? ShareCardModel
        headingView()?.text = cardResponseModel?.heading
        // Visibility is set from whether the subheading has a value, before the text is assigned.
        subHeadingView()?.visibility =
            ValueUtils.toVisibility(ValueUtils.hasValue(cardResponseModel?.subHeading))
        subHeadingView()?.text = cardResponseModel?.subHeading
        // The background image is loaded only when bgImageUrl is non-null.
        cardResponseModel?.bgImageUrl?.let { ViewUtils.loadImage(imageView(), it, null) }
        // The share view is looked up by id on every bind rather than through a base-class
        // accessor.
        val tvShare = itemView.findViewById<TextView>(R.id.tv_share)
        tvShare.visibility =
            ValueUtils.toVisibility(ValueUtils.hasValue(cardResponseModel?.emblem1?.text))
        tvShare.text = cardResponseModel?.emblem1?.text
        ViewUtils.setTextColor(
            tvShare, cardResponseModel?.emblem1?.color,
            ViewUtils.getColor(context(), R.color.color_3C4852)
        )
        // The lambda captures this bind's model, and a later bind replaces the listener.
        tvShare.setOnClickListener { view -> onShareClicked(cardResponseModel, this, view = view) }
    }

    companion object {
        private fun onShareClicked(
            objCardResponseModel: ShareCardModel?,
            objBaseCardViewHolder: ShareCardViewHolder, view: View?
        ) {
            // Does nothing when emblem1 or its deeplink is missing.
            objCardResponseModel?.emblem1?.deeplink?.let { url ->
                DeeplinkNavigator.openDeeplink(objBaseCardViewHolder.context(), url)
            }
        }
    }
}
