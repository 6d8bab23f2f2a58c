/*
 * Binds a shared list of cards to RecyclerView rows that show a heading, a sub-heading, a round
 * image and either accept/reject buttons or an accepted/rejected emblem. Which of these a row
 * shows on bind depends only on the adapter-wide responseStatus, not on anything stored per card.
 * A row tap sends an analytics event and then opens the card's CTA deeplink. An accept or reject
 * tap changes that row's views in place, opens the deeplink after setting an "input" flag on it,
 * and reports the choice through updateCallback.
 */
package app.dashboard.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.R
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.gson.JsonObject as JsonRequestBody
import app.analytics.AnalyticsTracker
import java.util.ArrayList
import java.util.HashMap

/**
 * A null cards list acts as an empty carousel. responseStatus applies to every row at once.
 * pageSource and carouselType go to the click analytics.
 */
class CarouselCardAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    val updateCallback: (Int) -> Unit,
    private var responseStatus: Int,
    private val pageSource: String?,
    private val carouselType: Int
):
    RecyclerView.Adapter<CarouselCardAdapter.CarouselViewHolder>() {
    private val inflater = LayoutInflater.from(context)
    var screenName: String? = null

    /**
     * View lookups run once per inflated row, so binding only sets text, images and visibility.
     */
    inner class CarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.heading)
        val subHeadingView: TextView = itemView.findViewById(R.id.subHeading)
        val imageView: CircularImageView = itemView.findViewById(R.id.image)
        val acceptButton: ImageView = itemView.findViewById(R.id.iv_accept)
        val rejectButton: ImageView = itemView.findViewById(R.id.iv_reject)
        val acceptRejectLayout: LinearLayout = itemView.findViewById(R.id.ll_accept_reject)
        val emblemView: TextView = itemView.findViewById(R.id.tv_emblem)

        init {
            // Listeners are set once per holder and read adapterPosition at click time, so
            // they follow whatever item the holder is bound to.
            itemView.setOnClickListener {
                // Tracking is wrapped so that a failure, such as cards.get with a NO_POSITION
                // index of -1, is logged and does not skip the navigation below.
                try {
                    val model = cards?.get(adapterPosition)

                    // Only non-null card fields become keys, so the analytics map can have between
                    // zero and three entries.
                    val gaData = HashMap<String, Any>().apply {
                        model?.heading?.let { put("heading", it) }
                        
                        model?.subHeading?.let { put("sub_heading", it) }
                        
                        model?.imageUrl?.let { put("image_url", it) }
                        
                    }

                    // The card-type label is a fixed string, and adapterPosition is read again at
                    // this point instead of being captured earlier.
                    AnalyticsTracker.trackCardClick(
                        context,
                        adapterPosition,
                        carouselType,
                        "carousel_cards_with_text_3_card",
                        model?.cta,
                        model?.cta?.deeplink,
                        null,
                        model?.title,
                        pageSource,
                        gaData
                    )

                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                }
                // getOrNull makes a stale or -1 position, a missing CTA or a missing deeplink end
                // the tap with no navigation.
                cards?.getOrNull(adapterPosition)?.cta?.deeplink?.let { deeplink ->
                    DeeplinkNavigator.navigate(context, deeplink, null)
                }
            }

            // The callback receives 1 when accepted and 2 when rejected
            acceptButton.setOnClickListener {
                // The row is switched to the emblem state right away, before any rebind, and
                // whether or not a deeplink exists.
                acceptRejectLayout.visibility = View.GONE
                emblemView.visibility = View.VISIBLE
                emblemView.text = ValmeraApplication.context.getString(R.string.accepted)
                cards?.getOrNull(adapterPosition)?.cta?.deeplink?.let { deeplink ->
                    JsonRequestBody().apply {
                        addProperty("input", true)
                        deeplink.setVariables(this)
                    }.run {
                        this@CarouselCardAdapter.context.let {
                            DeeplinkNavigator.navigate(it, deeplink, null)
                        }
                    }
                }
                // Runs even when no deeplink was found.
                updateCallback(1)
            }
            // Mirrors accept, with "input" false, the rejected string and callback value 2.
            rejectButton.setOnClickListener {
                acceptRejectLayout.visibility = View.GONE
                emblemView.visibility = View.VISIBLE
                emblemView.text = ValmeraApplication.context.getString(R.string.rejected)
                cards?.getOrNull(adapterPosition)?.cta?.deeplink?.let { deeplink ->
                    JsonRequestBody().apply {
                        addProperty("input", false)
                        deeplink.setVariables(this)
                    }.run {
                        this@CarouselCardAdapter.context.let {
                            DeeplinkNavigator.navigate(it, deeplink, null)
                        }
                    }
                }
                updateCallback(2)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields 0, so onBindViewHolder is never called for it.
        return cards?.size ?: 0
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        val model = cards?.get(position)
        model?.let {
            holder.headingView.text = it.heading
            holder.subHeadingView.text = it.subHeading
            ViewUtils.loadImage(holder.imageView, it.imageUrl, null)
            // With responseStatus 1 or 2, every row shows the matching emblem and hides the
            // buttons. Any other positive value, such as 3, matches no branch and leaves whatever
            // a recycled holder showed before.
            if (responseStatus > 0) {
                when (responseStatus) {
                    1 -> {
                        holder.emblemView.visibility = View.VISIBLE
                        holder.emblemView.text = ValmeraApplication.context.getString(R.string.accepted)
                        holder.acceptRejectLayout.visibility = View.GONE
                    }

                    2 -> {
                        holder.emblemView.visibility = View.VISIBLE
                        holder.emblemView.text = ValmeraApplication.context.getString(R.string.rejected)
                        holder.acceptRejectLayout.visibility = View.GONE
                    }
                }
            } else {
                // Zero or negative restores the button state, undoing a holder's earlier emblem
                // state from a click or a bind.
                holder.emblemView.visibility = View.GONE
                holder.acceptRejectLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val itemView = inflater.inflate(R.layout.item_carousel_with_text_three, parent, false)
        return CarouselViewHolder(itemView)
    }
}
