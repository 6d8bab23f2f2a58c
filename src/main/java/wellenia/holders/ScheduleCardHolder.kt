package wellenia.holders

import android.content.Context
import android.view.View
import app.callbacks.BaseCardViewHolder
import app.callbacks.DeeplinkView
import app.dashboard.cards.ScheduleCardPagerAdapter
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicMyScheduleCardDataModel
import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel

/**
 * The "my schedule" card: one page per schedule item. An item without its details asks the screen
 * for them (its own query); the screen's 5-second ticker redraws the card when an item's time comes.
 */
class ScheduleCardHolder(itemView: View, viewType: Int, mContext: Context, private val deeplinkView: DeeplinkView) :
    BaseCardViewHolder(itemView, viewType, mContext) {

    private val requested = HashSet<YourScheduleCardsDataModel>()

    init {
        tabLayout?.setupWithViewPager(viewPager, true)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as? DynamicMyScheduleCardDataModel
        val cards = model?.yourScheduleCards.orEmpty()
        cards.forEachIndexed { index, card ->
            if (card.cardData == null && requested.add(card)) deeplinkView.onScheduleItemUpdated(index, card)
        }
        val items = ArrayList(cards.mapNotNull { it.cardData?.data })
        setCardTitle(context().getString(co.valmera.app.R.string.my_schedule))
        setCardCount(items.size)
        deeplinkView.refreshCards()
        viewPager?.adapter = ScheduleCardPagerAdapter(context(), items, deeplinkView)
    }
}
