package wellenia.holders

import android.content.Context
import android.view.View
import app.callbacks.BaseCardViewHolder
import app.dashboard.cards.PagerCardsAdapter
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel

class CarouselPagerHolder(itemView: View, viewType: Int, mContext: Context) : BaseCardViewHolder(itemView, viewType, mContext) {


    init {
        tabLayout?.setupWithViewPager(viewPager, true)

    }

    override fun bind(option: WelleNiaModel) {
        val model = option.data?.data as CarouselCardsWithTextModel?
        setTitle(model?.title)
        setViewAll(model?.viewAll)
        titleView?.text = model?.heading
        descriptionView?.text = model?.description


        val adapter = PagerCardsAdapter(context, model?.cards, option.cacheKey, absoluteAdapterPosition)
        adapter.setScreenName(model?.title)
        setCardCount(model?.cards?.size ?: 0)
        viewPager?.adapter = adapter

    }

}
