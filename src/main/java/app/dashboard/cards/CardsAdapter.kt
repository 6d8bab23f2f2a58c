/*
 * Shows a list of CardResponseModel items in a RecyclerView. Each row is created by
 * CardViewHolder.from and receives the item at its bound position through bind, and the item count
 * is the size of the list passed in.
 */
package app.dashboard.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.wellenia.CardResponseModel
import wellenia.holders.CardViewHolder

class CardsAdapter(
    private val cards: ArrayList<CardResponseModel>,
    screenName: String?
) : RecyclerView.Adapter<CardViewHolder>() {

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.bind(cards[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder.from(parent)
    }
}
