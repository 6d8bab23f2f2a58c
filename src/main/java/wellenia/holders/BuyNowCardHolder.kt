/*
 * Binds course-card pages into the holder's view pager, choosing the pager adapter by view type,
 * and ties the tab layout to the pager once at creation. Each bind sets the title and count from
 * the card's model and builds a fresh adapter. That adapter gets the model's cards, the screen
 * callback, the item's cache key and the holder's current position.
 */
package wellenia.holders

import android.content.Context
import android.view.View
import app.callbacks.BaseCardViewHolder
import app.callbacks.DeeplinkView
import app.dashboard.cards.CourseCardsPagerAdapter
import app.dashboard.cards.CoursePurchaseCardAdapter
import app.dashboard.cards.PurchasedCoursePagerAdapter
import app.support.CardTypes
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel

/** The buy-now card: one page per course; its buy button goes to checkout through the screen. The new purchase card and the purchased courses' card page their courses too. */
class BuyNowCardHolder(itemView: View, viewType: Int, mContext: Context, private val deeplinkView: DeeplinkView) :
    BaseCardViewHolder(itemView, viewType, mContext) {

    init {
        tabLayout?.setupWithViewPager(viewPager, true)
    }

    override fun bind(option: WelleNiaModel) {
        // A model of another type becomes null, so the title is null, the count is 0 and the
        // adapter gets null cards.
        val model = option.data?.data as? DynamicCardCommonDataModel
        setCardTitle(model?.title)
        setCardCount(model?.cards?.size ?: 0)
        viewPager?.adapter = when (viewType) {
            // Each adapter takes the model's title as its tag, through its own setter.
            CardTypes.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW.value ->
                CoursePurchaseCardAdapter(context(), model?.cards, deeplinkView, option.cacheKey, absoluteAdapterPosition).apply { setSourceTag(model?.title) }
            CardTypes.CardType2.CAROUSEL_PURCHASE_CARD_V2.value ->
                PurchasedCoursePagerAdapter(context(), model?.cards, deeplinkView, option.cacheKey, absoluteAdapterPosition).apply { sourceTag = model?.title }
            else -> CourseCardsPagerAdapter(context(), model?.cards, deeplinkView, option.cacheKey, absoluteAdapterPosition)
            .apply { tag = model?.title }
        }
    }
}
