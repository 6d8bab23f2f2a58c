/*
 * Binds a share card with a heading, a subheading, a background image and two emblem buttons, each
 * with its own text, icon and deeplink. The two click listeners are set once in init. Each one
 * reads the tapped item from optionsList by absoluteAdapterPosition, rebuilds the shared
 * properties map from the card fields, sends an analytics event labelled with that emblem's text
 * and then opens that emblem's deeplink. The two handlers differ only in whether they use emblem1
 * or emblem2.
 */
package wellenia.holders

import android.content.Context
import android.view.View

import co.valmera.app.data.model.wellenia.ShareCard.ShareCardModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

import app.support.ViewUtils
import app.support.DeeplinkNavigator

import java.util.ArrayList

import app.callbacks.BaseCardViewHolder

import app.analytics.AnalyticsTracker

import co.valmera.app.R

class ShareCardViewHolder2(itemView: View, cardType: Int, mContext: Context, optionsList: ArrayList<WelleNiaModel>) : BaseCardViewHolder(itemView, cardType, mContext) {

    init {
        // one properties map, filled again on every click of either emblem
        val props = hashMapOf<String, Any>()

        // The shared map is cleared at each click, so a field set on an earlier click does not
        // stay in it when the current card leaves that field null.
        itemView.findViewById<View>(R.id.ll_emblemOne).setOnClickListener {
            // A null payload yields an event with null card fields and no navigation, while a
            // present payload must be a ShareCardModel for this cast to pass.
            val data = optionsList[absoluteAdapterPosition].data?.data as ShareCardModel?
            props.clear()
            props.apply {
                data?.let {
                    it.heading?.let {
                        put("heading", it)
                    }
                    it.subHeading?.let {
                        put("sub_heading", it)
                    }
                    it.imageUrl?.let {
                        put("image_url", it)
                    }
                }
            }
            val emblemModel = data?.emblem1
            // The emblem's own text is passed where the other card holders pass the card title, so
            // events from the two buttons can be told apart.
            AnalyticsTracker.trackCardClick(mContext,-1,absoluteAdapterPosition,"share_card",null,emblemModel?.deeplink,null,data?.emblem1?.text,
                optionsList[absoluteAdapterPosition].cacheKey, props)
            data?.emblem1?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext,it)
            }
        }
        itemView.findViewById<View>(R.id.ll_emblemTwo).setOnClickListener {
            val data = optionsList[absoluteAdapterPosition].data?.data as ShareCardModel?
            props.clear()
            props.apply {
                data?.let {
                    it.heading?.let {
                        put("heading", it)
                    }
                    it.subHeading?.let {
                        put("sub_heading", it)
                    }
                    it.imageUrl?.let {
                        put("image_url", it)
                    }
                }
            }
            val emblemModel = data?.emblem2
            AnalyticsTracker.trackCardClick(mContext,-1,absoluteAdapterPosition,"share_card",null,emblemModel?.deeplink,null,data?.emblem2?.text,
                optionsList[absoluteAdapterPosition].cacheKey, props)
            data?.emblem2?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(mContext,it)
            }

        }
    }

    /**
     * bind accepts a null payload, and then every field resolves to null and each view is given
     * null text or a null image.
     */
    override fun bind(option: WelleNiaModel) {
        val data = option.data?.data as ShareCardModel?

        setCardTitle(data?.title)
        setViewAll(data?.viewAll)
        headingView()?.text = data?.heading
        subHeadingView()?.text = data?.subHeading
        getEmblemOneTextView()?.text = data?.emblem1?.text
        getEmblemTwoTextView()?.text = data?.emblem2?.text
        // imageView() receives the background image only when bgImageUrl is non-null, so a null
        // URL makes no loadImage call here.
        data?.bgImageUrl?.let {
            ViewUtils.loadImage(imageView(), it, null)
        }
        // Emblem icons are passed to loadImage even when null, so how a null URL is treated is
        // left to ViewUtils.loadImage.
        ViewUtils.loadImage(getEmblemOneIconView(), data?.emblem1?.icon, null)
        ViewUtils.loadImage(getEmblemTwoIconView(), data?.emblem2?.icon, null)

    }

}
