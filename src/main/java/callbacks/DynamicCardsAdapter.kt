/*
 * Turns a list of card models into rows. Each card's type name picks a view type, the view type
 * picks a layout and a holder class, and binding either shows the card, shows its error, or asks
 * the screen for its data. The adapter and many holders share the one items list, so clear and
 * setItems change it in place rather than replacing it. Lambdas handed to holders look cards up in
 * that list when a row is bound. Call setCallback before cards are bound: a card bound while it is
 * null is marked loading but its data is never asked for.
 */
package callbacks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callbacks.BaseCardViewHolder
import app.callbacks.DeeplinkView
import app.callbacks.WelleNiaView
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import androidx.recyclerview.widget.RecyclerView
import wellenia.holders.DownloadCardHolder
import wellenia.holders.InfoTwoCardViewHolder
import wellenia.holders.ShareCardViewHolder
import wellenia.holders.CarouselCardsHolder
import wellenia.holders.CarouselPagerHolder
import wellenia.holders.CarouselTabsHolder
import wellenia.holders.CourseFeedbackViewHolder
import wellenia.holders.EmptyResourceCardViewHolder
import wellenia.holders.EzCredCardViewHolder
import wellenia.holders.GamesCarouselCardViewHolder
import wellenia.holders.InlineVideoCardViewHolder
import wellenia.holders.ShareCardViewHolder2
import wellenia.holders.StatsTilesHolder
import wellenia.holders.WebViewCardHolder
import wellenia.holders.WebViewV2CardHolder
import wellenia.holders.ScheduleCardHolder
import wellenia.holders.BuyNowCardHolder
import wellenia.holders.CourseCarouselCardViewHolder
import app.dashboard.cards.CardsAdapter
import app.dashboard.cards.CourseCardAdapter
import app.dashboard.cards.FreeContentsAdapter
import co.valmera.app.databinding.CourseCardBinding
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNew
import co.valmera.app.data.model.wellenia.renleRel.RenleRelModel
import app.dashboard.cards.CarouselEventAdapter
import app.dashboard.cards.ListingCardAdapter
import app.dashboard.cards.CarouselCourseAdapter
import app.dashboard.cards.RenleRelPagerAdapter

/**
 * The home tab's feed: one row per card, drawn by its card type's holder. A card without data asks
 * the screen for it ([WelleNiaView.onSpanChanged]) when it is first bound, i.e. as it scrolls into
 * view; a card whose query failed shows its error state.
 */
class DynamicCardsAdapter(
    private val context: Context,
    private val items: ArrayList<WelleNiaModel>,
    private val viewTag: String?,
    private val deeplinkView: DeeplinkView
) : RecyclerView.Adapter<BaseCardViewHolder>() {

    /**
     * The screen that loads missing card data. It is read on every bind and also handed to LIVE
     * pager adapters when they are built, so a null here reaches them as null.
     */
    private var callback: WelleNiaView? = null
    private var selectedPosition: Int = 0

    /**
     * Empties the shared list in place, so holders holding the same list also see zero cards, then
     * redraws everything.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Copies into the existing list instead of swapping it, because holders and the row lambdas
     * keep a reference to items. Passing the adapter's own list leaves it empty, since it is
     * cleared before the copy.
     */
    fun setItems(list: ArrayList<WelleNiaModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setCallback(callback: WelleNiaView) {
        this.callback = callback
    }

    /** The user type deeplinks from the cards open for. */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type is the integer CardTypes gives for the card's type name. onCreateViewHolder
     * turns it back with fromValue, so both directions rely on the same CardType2 values.
     */
    override fun getItemViewType(position: Int): Int =
        CardTypes.CardType2.getInstance(items[position].type?.name).value

    /**
     * Each branch pairs a layout with a holder. The view type is passed on so one holder class can
     * serve several types, as INFO_1 and INFO_2 do. Several types share a layout, such as the
     * pager layout for pager, tabs, schedule and buy-now cards. Any type not listed gets a bare
     * View whose bind does nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (CardTypes.CardType2.fromValue(viewType)) {
            CardTypes.CardType2.INFO_1, CardTypes.CardType2.INFO_2 ->
                InfoTwoCardViewHolder(inflater.inflate(R.layout.dynamic_card_info, parent, false), viewType, context, items, deeplinkView)
            CardTypes.CardType2.SHARE ->
                ShareCardViewHolder(inflater.inflate(R.layout.dynamic_card_share, parent, false), viewType, context)
            CardTypes.CardType2.MY_DOWNLOADS ->
                DownloadCardHolder(inflater.inflate(R.layout.dynamic_card_download, parent, false), viewType, context)
            CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_1 ->
                CarouselCardsHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context)
            CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_2 ->
                CarouselPagerHolder(inflater.inflate(R.layout.dynamic_card_pager, parent, false), viewType, context)
            CardTypes.CardType2.CAROUSEL_CARDS_WITH_TEXT_3 ->
                CarouselTabsHolder(inflater.inflate(R.layout.dynamic_card_pager, parent, false), viewType, context)
            CardTypes.CardType2.STATS_TILES_CARD, CardTypes.CardType2.STATS_TILES_CARD_V2, CardTypes.CardType2.STATS_TILES_HORIZONTAL ->
                StatsTilesHolder(inflater.inflate(R.layout.dynamic_card_stats_tiles, parent, false), viewType, context)
            // The holder reports an updated model for a row. It is written back into that card's
            // data in the shared list, so the next bind of that row passes the card carrying the
            // new model.
            CardTypes.CardType2.FEEDBACK_CONTENT_RATING ->
                CourseFeedbackViewHolder(inflater.inflate(R.layout.dynamic_card_course_feedback, parent, false), viewType, context, items) { position, model ->
                    items[position].data?.data = model
                }
            CardTypes.CardType2.EMPTY_RESOURCE ->
                EmptyResourceCardViewHolder(inflater.inflate(R.layout.dynamic_card_empty_resource, parent, false), viewType, context)
            CardTypes.CardType2.EZ_CREDIT ->
                EzCredCardViewHolder(inflater.inflate(R.layout.dynamic_card_ezcred, parent, false), viewType, context, items)
            CardTypes.CardType2.GAMES_LISTING ->
                GamesCarouselCardViewHolder(inflater.inflate(R.layout.dynamic_card_games, parent, false), viewType, context, items)
            CardTypes.CardType2.JW_INLINE_LIST ->
                InlineVideoCardViewHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context)
            CardTypes.CardType2.SHARE_APP_NEW, CardTypes.CardType2.SHARE_APP_NEW_V2 ->
                ShareCardViewHolder2(inflater.inflate(R.layout.dynamic_card_share_v2, parent, false), viewType, context, items)
            // Both web view holders report page heights back through updateWebViewHeight.
            CardTypes.CardType2.WEB_VIEW ->
                WebViewCardHolder(inflater.inflate(R.layout.dynamic_card_webview, parent, false), viewType, context, ::updateWebViewHeight)
            CardTypes.CardType2.WEBVIEW_V2 ->
                WebViewV2CardHolder(inflater.inflate(R.layout.dynamic_card_webview, parent, false), viewType, context, ::updateWebViewHeight)
            CardTypes.CardType2.MYSCHEDULE_CARD ->
                ScheduleCardHolder(inflater.inflate(R.layout.dynamic_card_pager, parent, false), viewType, context, deeplinkView)
            // For list cards, m is the card data only when it is a DynamicCardCommonDataModel and
            // null otherwise, so these adapters get null or empty card lists for any other model.
            CardTypes.CardType2.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW ->
                ListCardHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context) { m, _ -> CourseCardAdapter(context, m?.cards, deeplinkView) }
            // Content listing and listing-without-filter cards lay their rows out vertically; the
            // other list cards scroll horizontally.
            CardTypes.CardType2.CONTENT_LISTING ->
                ListCardHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context, true) { m, o -> CardsAdapter(m?.cards ?: arrayListOf(), o.type?.name) }
            CardTypes.CardType2.CAROUSEL_CATEGORIES_CARD ->
                ListCardHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context) { m, o -> FreeContentsAdapter(m?.cards ?: arrayListOf(), o.type?.name, deeplinkView) }
            // items.indexOf(o) is worked out when the row is bound. It gives the card's index by
            // equality, the first of several equal cards, and -1 if the card is no longer in the
            // list.
            CardTypes.CardType2.CAROUSEL_EVENTS ->
                ListCardHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context) { _, o ->
                    (o.data?.data as? CarouselEventsModel).let { CarouselEventAdapter(context, it?.cards, it?.title, items.indexOf(o)) } }
            CardTypes.CardType2.LISTING_WITHOUT_FILTER_SORT ->
                ListCardHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context, true) { _, o ->
                    ListingCardAdapter(context, (o.data?.data as? ListingWithoutFilterModel)?.items, items.indexOf(o)) }
            CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_NEW ->
                ListCardHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context) { _, o ->
                    (o.data?.data as? CarouselCardNew).let { CarouselCourseAdapter(context, it?.items, o.cacheKey, it?.title) } }
            // The callback is read when the row is bound, so a pager built before setCallback gets
            // null.
            CardTypes.CardType2.LIVE ->
                ListCardHolder(inflater.inflate(R.layout.dynamic_card_pager, parent, false), viewType, context) { _, o ->
                    (o.data?.data as? RenleRelModel).let { RenleRelPagerAdapter(context, it?.items, callback, it?.title, items.indexOf(o)) } }
            CardTypes.CardType2.COURSE_IMAGE_CAROUSEL_V2 ->
                ListCardHolder(inflater.inflate(R.layout.dynamic_card_carousel, parent, false), viewType, context) { m, o ->
                    object : RecyclerView.Adapter<CourseCarouselCardViewHolder>() {
                        // No model or no cards gives zero rows, so the !! in onBindViewHolder
                        // below only runs when the cards list exists.
                        override fun getItemCount() = m?.cards?.size ?: 0
                        override fun onCreateViewHolder(p: ViewGroup, t: Int) =
                            CourseCarouselCardViewHolder(CourseCardBinding.inflate(LayoutInflater.from(p.context), p, false), deeplinkView, o.cacheKey)
                        override fun onBindViewHolder(h: CourseCarouselCardViewHolder, i: Int) = h.bindCard(m!!.cards!![i])
                    }
                }
            // Buy-now, purchase-course and purchase-carousel cards share one holder on the pager
            // layout.
            CardTypes.CardType2.BUY_NOW_PAYMENT_CARD, CardTypes.CardType2.PURCHASE_COURSE_DESIGN_CARD_NEW, CardTypes.CardType2.CAROUSEL_PURCHASE_CARD_V2 ->
                BuyNowCardHolder(inflater.inflate(R.layout.dynamic_card_pager, parent, false), viewType, context, deeplinkView)
            else -> UnsupportedCardHolder(View(parent.context), viewType, context)
        }
    }

    /**
     * The error state is set on every bind, because a recycled holder may still show a failed
     * card's error. The loading flag lives on the card model, not on the holder, so a card asks
     * for its data once. For example, card 5 with no data sets isLoading and calls
     * onSpanChanged(5); scrolling it out and back before the data arrives asks nothing more. Only
     * a card with data reaches holder.bind.
     */
    override fun onBindViewHolder(holder: BaseCardViewHolder, position: Int) {
        val card = items[position]
        holder.showError(card.hasError == true)
        if (card.hasError == true) return
        if (card.data == null) {
            if (card.isLoading != true) {
                card.isLoading = true
                callback?.onSpanChanged(position)
            }
            return
        }
        holder.bind(card)
    }

    /** A web view card's page reports its content height (dp): the card takes that height. */
    private fun updateWebViewHeight(position: Int, height: Int) {
        // A position reported by a holder can be stale after the list was cleared or replaced, so
        // out-of-range ones are dropped. The height is stored only when the data is a
        // WebViewModel, but the row is redrawn either way. The redraw is posted to the main
        // looper, so it runs on the main thread after the current call returns, whatever thread
        // reported the height.
        if (position !in items.indices) return
        (items[position].data?.data as? co.valmera.app.data.model.wellenia.webview.WebViewModel)?.height = height.toFloat()
        android.os.Handler(android.os.Looper.getMainLooper()).post { notifyItemChanged(position) }
    }

    /** A card of rows (or pages) from its data: [rows] makes the list's (or pager's) adapter. */
    private class ListCardHolder(
        itemView: View, viewType: Int, context: Context, vertical: Boolean = false,
        private val rows: (DynamicCardCommonDataModel?, WelleNiaModel) -> Any
    ) : BaseCardViewHolder(itemView, viewType, context) {
        /**
         * This runs once per holder, so a holder keeps the orientation of the card type it was
         * created for. The tab layout is tied to the pager only when the holder has a tab layout.
         */
        init {
            recyclerView()?.layoutManager = if (vertical) verticalLayoutManager(context) else horizontalLayoutManager(context)
            tabLayout?.setupWithViewPager(viewPager, true)
        }

        /**
         * The title comes from whichever of the five known models the data is; any other model
         * gives a null title. A new row adapter is built on every bind: a RecyclerView adapter
         * goes to the list, a PagerAdapter goes to the pager along with its page count, and
         * anything else is ignored.
         */
        override fun bind(option: WelleNiaModel) {
            val model = option.data?.data as? DynamicCardCommonDataModel
            setCardTitle(when (val data = option.data?.data) {
                is DynamicCardCommonDataModel -> data.title
                is CarouselEventsModel -> data.title
                is ListingWithoutFilterModel -> data.title
                is CarouselCardNew -> data.title
                is RenleRelModel -> data.title
                else -> null
            })
            when (val adapter = rows(model, option)) {
                is RecyclerView.Adapter<*> -> recyclerView()?.adapter = adapter
                is androidx.viewpager.widget.PagerAdapter -> viewPager?.adapter = adapter.also { setCardCount(it.count) }
            }
        }
    }

    /** A card type whose holder isn't in the build: an empty row. */
    private class UnsupportedCardHolder(itemView: View, viewType: Int, context: Context) :
        BaseCardViewHolder(itemView, viewType, context) {
        /**
         * An unknown card type binds nothing and stays an empty View.
         */
        override fun bind(option: WelleNiaModel) {}
    }
}
