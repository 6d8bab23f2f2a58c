/*
 * Fills the same item_content_card layout as CardViewHolder, but hands taps to the screen's
 * DeeplinkView instead of opening the link itself.
 */
package wellenia.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DeeplinkView
import app.support.ViewUtils
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.CardResponseModel

/** One free content row: image, heading and text; a tap hands the card's deeplink to the screen. */
class FreeContentViewHolder(itemView: View, private val callback: DeeplinkView) : RecyclerView.ViewHolder(itemView) {

    private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    private val heading: TextView = itemView.findViewById(R.id.heading)
    private val subHeading: TextView = itemView.findViewById(R.id.subHeading)

    fun bind(card: CardResponseModel) {
        heading.text = card.heading
        // Falls back to the card's text when it has no sub heading.
        subHeading.text = card.subHeading ?: card.text
        ViewUtils.loadImage(thumbnail, card.imageUrl, R.drawable.course_placeholder)
        // The deeplink is passed even when null, leaving the callback to decide. The listener is
        // reset on each bind, so a recycled row sends its current card's link.
        itemView.setOnClickListener { callback.openDeeplink(card.deeplink) }
    }

    companion object {
        /**
         * The callback is fixed per holder at creation, and the view is not attached to parent
         * here.
         */
        fun from(parent: ViewGroup, callback: DeeplinkView) =
            FreeContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content_card, parent, false), callback)
    }
}
