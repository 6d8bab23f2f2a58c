/*
 * Binds a stats-tiles card: a coloured heading, a background colour that defaults to white, and a
 * horizontal list of tiles from StatsTilesAdapter.
 */
package wellenia.holders

import android.content.Context
import android.view.View
import app.callbacks.BaseCardViewHolder
import app.dashboard.cards.StatsTilesAdapter
import app.support.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData

class StatsTilesHolder(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext){

    init {
        // The layout manager is set once per holder; bind only swaps in a new adapter.
        recyclerView()?.layoutManager = horizontalLayoutManager(mContext)
    }
    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? StatsTilesData
        setHeadingWithColor(model?.heading, model?.headingColor)
        layout?.let {
            ViewUtils.setBackgroundColor(it, model?.bgColor, ViewUtils.getColor(context(), co.valmera.app.R.color.white))
        }
        // Gets the card's cacheKey and this holder's position, and the heading becomes its
        // screenName.
        val adapter = StatsTilesAdapter(context(), model?.statsTilesItem, option.cacheKey, absoluteAdapterPosition)
        adapter.screenName = model?.heading
        recyclerView()?.adapter = adapter
    }
}
