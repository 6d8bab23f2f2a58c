package app.renlerel

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.support.DeeplinkNavigator
import app.utils.isNotNullAndNotEmpty
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.lynde.app.R

/**
 * The view is hidden only when there is no recharge CTA and the message is empty.
 */
fun TextView.bindCreditsExhaustedMessage(creditsExhaustedMessage : CreditsExhaustedMessage, context: Context){
    visibility = View.VISIBLE
    val msgText = creditsExhaustedMessage.text ?: ""
    if(creditsExhaustedMessage.rechargeCta != null){
        val rechargeCtaMsgText = creditsExhaustedMessage.rechargeCta.text
        var rechargeTextSpannable: SpannableString? = null
        if (rechargeCtaMsgText.isNotNullAndNotEmpty()) {
            // The space puts the CTA at msgText.length + 1. With "Out" and "Recharge", the span
            // covers 4 to 12.
            rechargeTextSpannable = SpannableString("$msgText $rechargeCtaMsgText")
        }

        val rechargeClickableSpan = object  : ClickableSpan() {
            override fun onClick(textView: View) {
                // A tap does nothing when the CTA has no deeplink.
                if(creditsExhaustedMessage.rechargeCta.deeplink!= null){
                    DeeplinkNavigator.navigate(context, (creditsExhaustedMessage.rechargeCta.deeplink!!), null)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = context.resources.getColor(R.color.colorAccent)
            }
        }

        // Empty CTA text leaves no spannable, so the plain message is shown without a link.
        rechargeTextSpannable?.let {
            it.setSpan(rechargeClickableSpan, msgText.length + 1, (msgText.length + 1 + rechargeCtaMsgText?.length!!), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.text = it
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight keeps the tapped link from showing a background.
            highlightColor = Color.TRANSPARENT
        } ?: run {
            text = msgText
        }

    }else{
        if (msgText.isNotNullAndNotEmpty()) {
            text = msgText
        } else {
            visibility = View.GONE
        }
    }

}
