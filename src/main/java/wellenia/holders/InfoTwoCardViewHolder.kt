/*
 * Shows an InfoTwoModel card with an optional foreground image, an optional background image and
 * an optional tinted emblem icon, then the title, heading, subheading and emblem text. Each
 * optional image is shown only when its URL is non-empty. The emblem click listener is set once,
 * in init. On a tap it reads the model again from optionsList at the holder's current adapter
 * position, so optionsList must be indexed the same way as the adapter. The tap sends an analytics
 * event, then either shows call help through deeplinkView or opens the emblem deeplink.
 */
package wellenia.holders

import app.analytics.AnalyticsTracker
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.callbacks.BaseCardViewHolder
import co.valmera.app.data.model.wellenia.Info.InfoTwoModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.R
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils

class InfoTwoCardViewHolder(
    itemView: View,
    viewType: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>,
    deeplinkView: app.callbacks.DeeplinkView? = null
) : BaseCardViewHolder(itemView, viewType, mContext) {
    init {
        // Registers the tv_emblem view with the base holder before its click listener is attached.
        setEmblemView(itemView.findViewById<AppCompatTextView>(R.id.tv_emblem))
        // This listener captures no bound model, so setting it once in init stays valid across
        // recycling. The data is looked up by position at click time.
        emblemView()?.setOnClickListener { view ->
            onInfoClicked(optionsList, this, mContext = mContext, view = view, deeplinkView = deeplinkView)
        }
    }

    override fun bind(option: WelleNiaModel) {
        val infoModel = option.data?.data as InfoTwoModel?
        infoModel?.let {
            // For example, a null or "" imageUrl hides the image view, and a non-empty URL shows
            // the view and loads the image into it.
            if (it.imageUrl.isNullOrEmpty().not()) {
                imageView()?.visibility = View.VISIBLE
                ViewUtils.loadImage(imageView(), it.imageUrl, null)
            } else imageView()?.visibility = View.GONE
            if (it.bgImageUrl.isNullOrEmpty().not()) {
                backgroundImageView()?.visibility = View.VISIBLE
                ViewUtils.loadImage(backgroundImageView(), it.bgImageUrl, null)
            } else backgroundImageView()?.visibility = View.GONE
            // The emblem icon appears only when its icon string is non-empty. It is tinted with
            // the emblem color, with "#009AE0" as the fallback.
            if (it.emblem?.icon.isNullOrEmpty().not()) {
                ViewUtils.loadImage(emblemIconView(), it.emblem?.icon, null)
                emblemIconView()?.let { icon -> ViewUtils.applyImageTint(icon, it.emblem?.color, "#009AE0") }
                emblemIconView()?.visibility = View.VISIBLE
            } else emblemIconView()?.visibility = View.GONE
            setCardTitle(it.title)
            setViewAll(it.viewAll)

            headingView()?.text = it.heading
            subHeadingView()?.text = it.subHeading
            emblemView()?.text = it.emblem?.text
            emblemView()?.let { view ->
                ViewUtils.setTextColor(
                    view, it.emblem?.color, "#009AE0"
                )
            }
        }
    }

    companion object {
        private fun onInfoClicked(
            optionsList: ArrayList<WelleNiaModel>,
            objInfoTwoCardViewHolder: InfoTwoCardViewHolder, mContext: Context, view: View?, deeplinkView: app.callbacks.DeeplinkView?
        ) {
            // The index is absoluteAdapterPosition at the moment of the tap, so the list entry
            // must be the item the adapter shows there.
            val objData = optionsList[objInfoTwoCardViewHolder.absoluteAdapterPosition].data
            val infoModel: InfoTwoModel? = objData?.data as InfoTwoModel?
            try {
                // Each key is added only when its value is non-null, and these keys are sent as
                // the event's extra attributes.
                val eventMap = HashMap<String, Any>()
                infoModel?.heading?.let { eventMap["heading"] = it }
                infoModel?.subHeading?.let { eventMap["sub_heading"] = it }
                infoModel?.subHeadingIcon?.let { eventMap["sub_heading_ICON"] = it }
                infoModel?.bgImageUrl?.let { eventMap["image_url"] = it }
                infoModel?.emblem?.text?.let { eventMap["text"] = it }
                AnalyticsTracker.trackCardClick(
                    mContext,
                    -1,
                    objInfoTwoCardViewHolder.absoluteAdapterPosition,
                    "info_2_card",
                    null,
                    infoModel?.emblem?.deeplink,
                    null,
                    infoModel?.title,
                    optionsList[objInfoTwoCardViewHolder.absoluteAdapterPosition].cacheKey,
                    eventMap
                )
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            // The screen "CALL_HELP" with a non-null deeplinkView parses paramFour as JSON into a
            // CallHelpModel with Gson and shows call help. Any other screen, or "CALL_HELP" with
            // no deeplinkView, goes through the normal deeplink navigator.
            infoModel?.emblem?.deeplink?.let { deeplink ->
                if (deeplink.screen == "CALL_HELP" && deeplinkView != null)
                    deeplinkView.showCallHelp(com.google.gson.Gson().fromJson(deeplink.paramFour, co.valmera.app.data.model.tabs.CallHelpModel::class.java))
                else DeeplinkNavigator.openDeeplink(mContext, deeplink, null)
            }
        }
    }
}
