/*
 * Binds a card that shows a title, heading, description and a horizontal list of carousel cards,
 * and remembers which card the user picked. CarouselCardAdapter reports a pick through
 * updateUserResponse, and that position is stored in selectedPosition. The next bind passes it
 * into a fresh adapter, so the pick survives rebinding. A new cacheKey resets the pick to 0.
 */
package wellenia.holders

import android.content.Context
import android.view.View
import app.callbacks.BaseCardViewHolder
import app.dashboard.cards.CarouselCardAdapter
import app.decorations.SpacingItemDecoration
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.R

class CarouselCardsHolder(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext) {

    var selectedPosition : Int = 0
    /**
     * Cache key of the last bound model; it tells a rebind of the same card, which keeps the pick,
     * from a recycled holder showing another card, which resets it.
     */
    private var boundCacheKey: Any? = null

    init {
        recyclerView()?.layoutManager = horizontalLayoutManager(mContext)
        val margin = mContext.resources.getDimension(R.dimen.ayp_8dp).toInt()
        recyclerView()?.addItemDecoration(SpacingItemDecoration(margin, 0))
    }

    // Called by the adapter with the position the user picked.
    fun updateUserResponse(position: Int) {
        this.selectedPosition = position
    }


    override fun bind(option: WelleNiaModel) {
        if (option.cacheKey != boundCacheKey) {
            selectedPosition = 0
            boundCacheKey = option.cacheKey
        }
        // A nullable cast, so a missing payload gives null and every field below is set to null.
        val model = option.data?.data as CarouselCardsWithTextModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        titleView?.text = model?.heading
        descriptionView?.text = model?.description
        // A new adapter on each bind, seeded with the saved pick and given this holder's method
        // reference as its selection callback.
        val adapter = CarouselCardAdapter(context(), model?.cards, ::updateUserResponse,
            selectedPosition, option.cacheKey, absoluteAdapterPosition)
        recyclerView()?.adapter = adapter
        adapter.screenName = model?.title

    }

}
