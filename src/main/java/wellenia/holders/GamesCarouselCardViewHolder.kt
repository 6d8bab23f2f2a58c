/*
 * Binds a GamesModel card as a horizontal carousel with a detail area below it for the centred
 * game. bind wraps a GamesAdapter in an InfiniteScrollAdapter and gives it to both the card's list
 * and the DiscreteScrollView. It fills the detail views once from the item at realCurrentPosition.
 * It then adds a scroll listener that fills those same views again each time scrolling stops. The
 * holder keeps that listener so the next bind can remove it before adding its own. The view-all
 * link is wired once in init and reads the holder's current position at tap time.
 */
package wellenia.holders

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesModel

import co.valmera.app.R

import app.callbacks.BaseCardViewHolder
import app.dashboard.cards.GamesAdapter
import app.support.DeeplinkNavigator

import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter

import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import com.yarolegovich.discretescrollview.transform.Pivot

/**
 * Card holder that shows a GamesModel as a discrete carousel wrapped in InfiniteScrollAdapter,
 * with heading, description and play button reflecting the item at infiniteAdapter.realCurrentPosition.
 */
class GamesCarouselCardViewHolder(
    itemView: View,
    dynamicCardType: Int,
    mContext: Context,
    optionsList: ArrayList<WelleNiaModel>
) : BaseCardViewHolder(itemView, dynamicCardType, mContext) {

    /**
     * Holds the listener from the last bind, so a rebind can detach it and old listeners do not
     * keep writing an earlier model's games into the shared views.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        // Set only once. The handler looks up optionsList by absoluteAdapterPosition when tapped,
        // so it follows whatever item the holder shows at that moment.
        viewAllTextView?.setOnClickListener { onViewAllClick(optionsList, mContext, it) }
    }

    override fun bind(option: WelleNiaModel) {
        // A null data or model leaves model null, and the safe calls below then blank or hide the
        // card's text.
        val model = option.data?.data as GamesModel?
        setCardTitle(model?.title)
        setViewAll(model?.viewAll)

        val context = context()
        val discreteScrollView = itemView.findViewById<DiscreteScrollView>(R.id.picker)
        // Null contents become an empty list. With no items, every getOrNull below returns null,
        // and the detail views and play button are hidden.
        val adapter = GamesAdapter(context, model?.contents ?: ArrayList())
        val infiniteAdapter = InfiniteScrollAdapter.wrap(adapter)
        // The same wrapped adapter goes to both views, so both share one set of items and
        // positions.
        rvOptions?.adapter = infiniteAdapter
        discreteScrollView.adapter = infiniteAdapter
        adapter.sourceTag = model?.title
        itemView.findViewById<TextView>(R.id.tv_heading).apply {
            text = model?.heading
        }
        itemView.findViewById<TextView>(R.id.sub_heading).apply {
            text = model?.subHeading
        }

        val gamesHeading =
            itemView.findViewById<TextView>(R.id.games_heading).apply {
                // realCurrentPosition maps the endlessly scrolling position back to an index in
                // contents, and getOrNull turns an index outside the list into null instead of an
                // exception.
                val data = model?.contents?.getOrNull(infiniteAdapter.realCurrentPosition)
                if (!TextUtils.isEmpty(data?.title)) {
                    text = data?.title
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

        val gamesSubheading =
            itemView.findViewById<TextView>(R.id.games_sub_heading).apply {
                val data = model?.contents?.getOrNull(infiniteAdapter.realCurrentPosition)
                // The sub-heading's visibility depends on the game's title, so a game with a title
                // but no description shows an empty sub-heading.
                if (!TextUtils.isEmpty(data?.title)) {
                    text = data?.description
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

        val tvPlay =
            itemView.findViewById<TextView>(R.id.tv_play).apply {
                val data = model?.contents?.getOrNull(infiniteAdapter.realCurrentPosition)
                // The text is replaced only when the call to action has text. Otherwise the old
                // text stays, but ll_play below is hidden in that case.
                if (!TextUtils.isEmpty(data?.cta?.text)) {
                    text = data?.cta?.text
                }
            }
        val layout = itemView.findViewById<FrameLayout>(R.id.ll_play).apply {
            val data = model?.contents?.getOrNull(infiniteAdapter.realCurrentPosition)
            if (!TextUtils.isEmpty(data?.cta?.text)) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
            // This listener holds the game centred at bind time. The scroll listener replaces it
            // once scrolling stops on another game.
            setOnClickListener {
                onGameCtaClick(data, this@GamesCarouselCardViewHolder, it)
            }
        }


        // The centred item is drawn at full size and items move toward 75 percent scale away from
        // the centre, scaling around their middles.
        discreteScrollView.setItemTransformer(
            ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.75f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build()
        )

        // Refresh the details of the centred game once the carousel settles
        scrollListener?.let { discreteScrollView.removeOnScrollListener(it) }
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // Only the idle state triggers a refresh, so the details do not change while
                    // the carousel is being dragged or is still settling.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val data = model?.contents?.getOrNull(infiniteAdapter.realCurrentPosition)

                        if (!TextUtils.isEmpty(data?.title)) {
                            gamesHeading.text = data?.title
                            gamesHeading.visibility = View.VISIBLE
                        } else {
                            gamesHeading.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(data?.title)) {
                            gamesSubheading.text = data?.description
                            gamesSubheading.visibility = View.VISIBLE
                        } else {
                            gamesSubheading.visibility = View.GONE
                        }

                        if (!TextUtils.isEmpty(data?.cta?.text)) {
                            tvPlay.text = data?.cta?.text
                            layout.visibility = View.VISIBLE
                        } else {
                            layout.visibility = View.GONE
                        }
                        // Set again on each stop so that a tap on the play button opens the game
                        // now at the centre.
                        layout.setOnClickListener {
                            onGameCtaClick(data, this@GamesCarouselCardViewHolder, it)
                        }
                    }
                }
            }
        }
        scrollListener = listener
        discreteScrollView.addOnScrollListener(listener)
    }

    private fun onViewAllClick(optionsList: ArrayList<WelleNiaModel>, mContext: Context, view: View?) {
        // Casts the item's data to GamesModel and opens its view-all deeplink. Nothing happens
        // when the data, viewAll or deeplink is null.
        optionsList[absoluteAdapterPosition].data?.data?.let { it ->
            (it as GamesModel).viewAll?.deeplink?.let {
                DeeplinkNavigator.openDeeplink(
                    mContext, it
                )
            }
        }
    }

    private fun onGameCtaClick(data: GamesModel.GamesData?, viewHolder: GamesCarouselCardViewHolder,  view: View?) {
        // A null game or a missing call to action or deeplink leaves the tap with no effect.
        data?.cta?.deeplink?.let {
            DeeplinkNavigator.openDeeplink(viewHolder.context(), it, null)
        }
    }
}
