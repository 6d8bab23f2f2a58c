/*
 * Binds a card whose images, heading and emblem icons are shown or hidden by whether each field
 * has a value, and wires two taps: the emblem text and a cross icon. Both listeners are set once
 * in init. On each tap they read the current item back from optionsList by absoluteAdapterPosition
 * instead of keeping the bound model, so a recycled holder acts for whatever item it now shows.
 * The emblem tap logs an analytics event and opens the emblem deeplink, while the cross tap hides
 * the icon and opens the emblem1 deeplink. bind sets the cross icon's visibility again from the
 * data.
 */
package wellenia.holders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardModel

import app.support.ViewUtils
import app.support.DeeplinkNavigator

import java.util.ArrayList

import app.callbacks.BaseCardViewHolder

import app.analytics.AnalyticsTracker

import co.valmera.app.R

class EzCredCardViewHolder(itemView: View, cardType: Int, mContext: Context, optionsList: ArrayList<WelleNiaModel>) : BaseCardViewHolder(itemView, cardType, mContext) {
    private var crossIcon: ImageView? = null
init {
    // The emblem view is registered with the base class here, before emblemView() is read for the
    // click listener just below.
    setEmblemView(itemView.findViewById(R.id.tv_emblem))
    crossIcon = itemView.findViewById(R.id.ivCrossIcon)
    emblemView()?.setOnClickListener{
        // The nullable cast accepts a missing payload, which gives null fields in the event, but
        // expects any payload that is present to be an EzCredCardModel.
        val data = optionsList[absoluteAdapterPosition].data?.data as EzCredCardModel?
        val emblemModel = data?.emblem

        // Properties hold only non-null fields, and the emblem text goes under the key text.
        val props = hashMapOf<String, Any>().apply {
            data?.let {
                it.heading?.let {
                      put("heading",it)
                }
                it.subHeading?.let {
                    put("sub_heading",it)
                }
                it.imageUrl?.let {
                    put("image_url",it)
                }
                it.emblem?.text?.let {
                    put("text",it)
                }
            }
        }
        // The event is sent even when data is null, while navigation below happens only if an
        // emblem deeplink exists.
        AnalyticsTracker.trackCardClick(mContext,-1,absoluteAdapterPosition,"ez_credit_card",null, emblemModel?.deeplink,null,data?.title,
            optionsList[absoluteAdapterPosition].cacheKey, props)
        data?.emblem?.deeplink?.let {
            DeeplinkNavigator.openDeeplink(mContext,it,null)
        }
    }

    // onclick listener for cross icon
    crossIcon?.setOnClickListener {
        // The icon is hidden before navigation and shows again only when bind runs for an item
        // whose emblem1 icon is non-empty.
        it.visibility = View.INVISIBLE
        val data = optionsList[absoluteAdapterPosition].data?.data as EzCredCardModel?
        data?.emblem1?.deeplink?.let {
            DeeplinkNavigator.openDeeplink(mContext,it,null)
        }
    }
}

    override fun bind(option: WelleNiaModel) {
        val data = option.data?.data as EzCredCardModel?
        data?.let {
            // Each optional image view follows the same rule: an empty or null URL hides it with
            // GONE so it takes no space, and otherwise it is shown and loaded.
            if(!TextUtils.isEmpty(it.imageUrl)){
                imageView()?.visibility = View.VISIBLE
                ViewUtils.loadImage(imageView(), it.imageUrl,null)
            }else{
                imageView()?.visibility = View.GONE
            }
            if(!TextUtils.isEmpty(it.bgImageUrl)){
                backgroundImageView()?.visibility = View.VISIBLE
                ViewUtils.loadImage(backgroundImageView(), it.bgImageUrl,null)
            }else{
                backgroundImageView()?.visibility = View.GONE
            }
            if(!TextUtils.isEmpty(it.headingIcon)){
                getHeadingIconView()?.visibility = View.VISIBLE
                ViewUtils.loadImage(getHeadingIconView(), it.headingIcon,null)
            }else{
                getHeadingIconView()?.visibility = View.GONE
            }
            // Only the heading's visibility is decided here; its text is set further down.
            if(!TextUtils.isEmpty(it.heading)){
                headingView()?.visibility = View.VISIBLE
            }else{
                headingView()?.visibility = View.GONE
            }
            // A present emblem icon is loaded, tinted from emblem.color and shown, and the emblem
            // text below takes its color from the same field, so icon and text match.
            if(it.emblem?.icon.isNullOrEmpty()){
                emblemIconView()?.visibility = View.GONE
            }else{
                ViewUtils.loadImage(emblemIconView(), it.emblem?.icon,null)
                emblemIconView()?.let{imageview ->
                    ViewUtils.applyImageTint(imageview,it.emblem?.color,"#009AE0")
                }
                emblemIconView()?.visibility = View.VISIBLE
            }
            // The cross icon shows emblem1's icon, the same object whose deeplink the cross tap
            // opens.
            if(TextUtils.isEmpty(it.emblem1?.icon)){
                crossIcon?.visibility = View.GONE
            }else{
                ViewUtils.loadImage(crossIcon, it.emblem1?.icon,null)
                crossIcon?.visibility = View.VISIBLE
            }
            setCardTitle(it.title)
            headingView()?.text = it.heading
            subHeadingView()?.text = it.subHeading
            emblemView()?.text = it.emblem?.text
            emblemView()?.let { textView ->
                ViewUtils.setTextColor(textView,it.emblem?.color,"#009AE0")
            }
        }


    }



}
