/*
 * Runs a nested RecyclerView of inline videos inside a card. Each bind builds a new adapter and
 * chooses a vertical or horizontal layout from the model's isVertical flag. The holder talks to
 * the video players through the application event bus. It sends a pause action when the nested
 * list leaves the window, and an action carrying the first visible position each time scrolling
 * settles. The two listener fields keep the listeners added by the previous bind so that they can
 * be removed before new ones are added, which leaves one of each on the list.
 */
package wellenia.holders

import app.dashboard.cards.InlineVideoAdapter
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.BaseCardViewHolder
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoModel
import events.PlayerActionEvent
import extensions.ValueUtils
import app.support.CardTypes

class InlineVideoCardViewHolder(itemView: View, viewType: Int, mContext: Context) :
    BaseCardViewHolder(itemView, viewType, mContext) {
    /**
     * These hold the listeners registered by the last bind, and are null until the first bind.
     */
    private var detachListener: View.OnAttachStateChangeListener? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        // The snap helper is attached to the RecyclerView itself, so it stays in place when bind
        // swaps the layout manager.
        recyclerView()?.layoutManager = horizontalLayoutManager(mContext)
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView())
    }

    override fun bind(option: WelleNiaModel) {
        val objInlineVideoModel = option.data?.data as InlineVideoModel?

        setCardTitle(objInlineVideoModel?.title)
        setViewAll(objInlineVideoModel?.viewAll)

        // A new adapter is made on every bind, so a recycled holder never shows the previous
        // card's contents or flags.
        val inlineVideoAdapter = InlineVideoAdapter(
            context(), objInlineVideoModel?.contents,
            ValueUtils.orFalse(objInlineVideoModel?.autoPlay),
            ValueUtils.orFalse(objInlineVideoModel?.isVertical)
        )

        // For example, isVertical true gives a vertical layout manager, while false or a missing
        // value gives a horizontal one.
        recyclerView()?.layoutManager =
            if (ValueUtils.orFalse(objInlineVideoModel?.isVertical)) verticalLayoutManager(context())
            else horizontalLayoutManager(context())
        recyclerView()?.adapter = inlineVideoAdapter

        // The previous attach-state listener is removed first. Without this, every rebind of a
        // recycled holder would add another listener and send duplicate pause events.
        detachListener?.let { recyclerView()?.removeOnAttachStateChangeListener(it) }
        recyclerView()?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            // Pause the inline players once the list leaves the window
            override fun onViewDetachedFromWindow(v: View) {
                (context().applicationContext as ValmeraApplication).eventBus
                    .send(PlayerActionEvent(CardTypes.PlayerActionType.PLAYER_ACTION_PAUSE))
            }
        }.also { detachListener = it })

        // The same remove-then-add step keeps exactly one scroll listener across rebinds.
        scrollListener?.let { recyclerView()?.removeOnScrollListener(it) }
        recyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The sent position comes from findFirstVisibleItemPosition, which returns
            // RecyclerView.NO_POSITION when no item is visible.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Report the first visible item once scrolling has settled
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (context().applicationContext as ValmeraApplication).eventBus
                        .send(
                            PlayerActionEvent(
                                CardTypes.PlayerActionType.PLAYER_ACTION,
                                (recyclerView.layoutManager as LinearLayoutManager)
                                    .findFirstVisibleItemPosition()
                            )
                        )
                }
            }
        }.also { scrollListener = it })

        // The title is passed to the adapter after the adapter has been attached to the list.
        inlineVideoAdapter.setTitle(objInlineVideoModel?.title)
    }
}
