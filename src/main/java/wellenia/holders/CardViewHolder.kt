/*
 * Fills an item_content_card row from a CardResponseModel and opens its deeplink directly on tap;
 * from() inflates the row for a RecyclerView adapter.
 */
package wellenia.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.DeeplinkNavigator
import app.support.ViewUtils
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.CardResponseModel

/** One card row: image, heading and sub heading; a tap opens the card's deeplink. */
class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    private val heading: TextView = itemView.findViewById(R.id.heading)
    private val subHeading: TextView = itemView.findViewById(R.id.subHeading)

    fun bind(card: CardResponseModel) {
        heading.text = card.heading
        subHeading.text = card.subHeading
        // course_placeholder is passed as the placeholder for the thumbnail load.
        ViewUtils.loadImage(thumbnail, card.imageUrl, R.drawable.course_placeholder)
        // The listener is replaced on every bind, so a recycled row opens its current card. A card
        // with no deeplink does nothing on tap.
        itemView.setOnClickListener { card.deeplink?.let { DeeplinkNavigator.openDeeplink(itemView.context, it) } }
    }

    companion object {
        /**
         * attachToRoot is false because the RecyclerView adds the row itself.
         */
        fun from(parent: ViewGroup) =
            CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_content_card, parent, false))
    }
}
