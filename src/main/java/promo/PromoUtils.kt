package promo

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import co.valmera.app.R
import co.valmera.app.data.model.renleRel.LiveClassListingResponse

object PromoUtils {
    /** Tells a tutor who can't go live yet why (the card's eligibility text). */
    fun showLiveCardPrompt(card: LiveClassListingResponse.LiveCard, context: Context, inflater: LayoutInflater) {
        AlertDialog.Builder(context)
            .setMessage(card.eligibilityText)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
