/*
 * Shows CardResponseModel items in a RecyclerView, building each row with
 * FreeContentViewHolder.from and filling it through bind.
 */
package app.dashboard.cards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DeeplinkView
import co.valmera.app.data.model.wellenia.CardResponseModel
import wellenia.holders.FreeContentViewHolder

class FreeContentsAdapter(
    private val cards: ArrayList<CardResponseModel>,
    private val sourceScreen: String?,
    private val callback: DeeplinkView
) : RecyclerView.Adapter<FreeContentViewHolder>() {

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun onBindViewHolder(holder: FreeContentViewHolder, position: Int) {
        holder.bind(cards[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeContentViewHolder {
        // The same DeeplinkView callback goes to every created holder, so all rows report through
        // one receiver; viewType is ignored, giving a single row kind.
        return FreeContentViewHolder.from(parent, callback)
    }

}
