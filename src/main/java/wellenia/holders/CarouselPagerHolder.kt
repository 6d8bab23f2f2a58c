/*
 * Binds a carousel card whose items are shown as pages of a ViewPager, with the TabLayout acting
 * as the page indicator.
 */
package wellenia.holders

import android.content.Context
import android.view.View
import app.callbacks.BaseCardViewHolder
import app.dashboard.cards.PurchaseCoursePagerAdapter
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

class CarouselPagerHolder(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext) {


    init {
        // Links the tabs to the pager once per holder; each bind only replaces the pager adapter,
        // and the tabs follow it.
        tabLayout?.setupWithViewPager(viewPager, true)

    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as CarouselCardsWithTextModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)
        titleView?.text = model?.heading
        descriptionView?.text = model?.description


        val adapter = PurchaseCoursePagerAdapter(context(), model?.cards, option.cacheKey, absoluteAdapterPosition)
        adapter.sourceTag = model?.title
        // A null model or card list counts as 0 cards.
        setCardCount(model?.cards?.size ?: 0)
        viewPager?.adapter = adapter

    }

}
