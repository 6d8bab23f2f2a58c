/*
 * Binds a course-feedback card from an item's payload and turns a tap on its call-to-action into a
 * one-time selection. bind reads the CourseFeedbackModel from the item and sets texts, images and
 * a color pair that depends on selectedValue. onClick looks the same model up again in optionsList
 * by adapter position, marks it selected, hands it to the constructor callback, logs an analytics
 * event and opens the call-to-action deeplink with a value flag attached. Because the model object
 * is changed in place, a later bind of that position shows the selected colors.
 */
package wellenia.holders

import android.content.Context
import android.view.View

import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel

import app.support.ErrorLogger
import app.support.ViewUtils
import app.support.DeeplinkNavigator

import java.util.ArrayList

import app.callbacks.BaseCardViewHolder

import app.analytics.AnalyticsTracker

import com.google.gson.JsonObject as JsonRequestBody

import co.valmera.app.R

class CourseFeedbackViewHolder(itemView: View,
                               cardType: Int, mContext: Context,
                               private val optionsList: ArrayList<WelleNiaModel>,
                               private val updateCourseFeedbackModel: (position: Int, courseFeedbackModel: CourseFeedbackModel) -> Unit) : BaseCardViewHolder(itemView, cardType, mContext), View.OnClickListener {

    init {
        // Only the call-to-action container gets this listener, and onClick still filters by the
        // id R.id.ll_cta before acting.
        getCtaView()?.setOnClickListener(this)
    }

    override fun bind(option: WelleNiaModel) {
        // The safe cast gives null for a missing payload or one of another type, and then bind
        // sets nothing on the card.
        val data = option.data?.data as? CourseFeedbackModel
        data?.let {
            setCardTitle(data.title)
            setViewAll(data.viewAll)
            headingView()?.text = data.heading
            subHeadingView()?.text = data.subHeading
            getHeading1TextView()?.text = data.heading1
            ViewUtils.loadImage(imageView(), data.imageUrl, null)
            ViewUtils.loadImage(getCtaIconView(), data.cta?.icon, null)
            ctaView()?.text = data.cta?.text
            // selectedValue picks the color pair for both the CTA text and its icon, and the !!
            // calls need both views to exist in this layout.
            if(it.selectedValue){
                ViewUtils.setTextColor(ctaView()!!,"#008DEA","#008DEA")
                ViewUtils.applyImageTint(getCtaIconView()!!,"#008DEA","#008DEA")

            }else{
                ViewUtils.setTextColor(ctaView()!!,"#999999","#999999")
                ViewUtils.applyImageTint(getCtaIconView()!!,"#999999","#999999")
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_cta -> {
                val data = optionsList[absoluteAdapterPosition].data?.data as? CourseFeedbackModel
                // After selectedValue flips to true, later taps on this item do nothing, and that
                // includes the deeplink below.
                if (data != null && !data.selectedValue) {
                    data.selectedValue = true
                    updateCourseFeedbackModel(absoluteAdapterPosition, data)
                    // An exception while building or sending the event is logged here and does not
                    // stop the deeplink below from opening.
                    try {
                        // Only non-null fields become properties, so a model with heading and
                        // imageUrl but no subHeading yields two keys.
                        val props = hashMapOf<String, Any>().apply {
                            data.heading?.let {
                                put("heading", it)
                            }
                            data.subHeading?.let {
                                put("sub_heading", it)
                            }
                            data.imageUrl?.let {
                                put("image_url", it)
                            }
                        }

                        AnalyticsTracker.trackCardClick(context(),-1,absoluteAdapterPosition,
                            "feedback_content_rating_card",data.cta,data.cta?.deeplink
                            ,null,data.title,optionsList[absoluteAdapterPosition].cacheKey,props)
                    } catch (e: Exception) {
                        ErrorLogger.logException(e)
                    }

                    data.cta?.let {
                        it.deeplink?.let {
                            // The deeplink is given a JSON body with value set to true through
                            // setVariables before it is opened.
                            val body = JsonRequestBody()
                            body.addProperty("value", true)
                            it.setVariables(body)
                            DeeplinkNavigator.openDeeplink(context(),it,null)
                        }
                    }
                }

            }

        }

    }

}
