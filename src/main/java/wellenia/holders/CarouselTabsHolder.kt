/*
 * Binds a carousel card whose items are shown as ViewPager pages with a linked TabLayout. The
 * heading and description views are hidden when their text is null or empty and shown otherwise.
 */
package wellenia.holders

import android.content.Context
import android.view.View
import app.callbacks.BaseCardViewHolder
import app.dashboard.cards.PurchaseCoursePagerAdapter
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

class CarouselTabsHolder(itemView: View, viewType: Int, mContext: Context) :
    BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        tabLayout?.setupWithViewPager(viewPager, true)
    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as CarouselCardsWithTextModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        // Both branches set visibility because holders are recycled; setting only VISIBLE would
        // leave a view hidden by an earlier bind still hidden.
        if (!model?.heading.isNullOrEmpty()) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = model?.heading
        } else {
            titleView?.visibility = View.GONE
        }
        if (!model?.description.isNullOrEmpty()) {
            descriptionView?.visibility = View.VISIBLE
            descriptionView?.text = model?.description
        } else {
            descriptionView?.visibility = View.GONE
        }

        // Named arguments: the card's cacheKey goes in as screenName and the holder's adapter
        // position as groupId.
        val adapter = PurchaseCoursePagerAdapter(
            context = context(),
            cards = model?.cards,
            screenName = option.cacheKey,
            groupId = absoluteAdapterPosition
        )
        setCardCount(model?.cards?.size ?: 0)
        viewPager?.adapter = adapter
        // Set after the adapter is attached, so the title is applied to the same adapter instance
        // the pager now holds.
        adapter.sourceTag = model?.title

    }
}
