/*
 * Renders each tag as a TextView row. The text and background colours come from the tag, and
 * ViewUtils falls back to the secondary text colour and white when a tag has none.
 */
package app.dashboard.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.support.ViewUtils
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.EmblemModel

/** A course card's tags: each tag's text in its colours. */
class TagsAdapter(
    private val tags: ArrayList<EmblemModel>?,
    private val cardType: Int
) : RecyclerView.Adapter<TagsAdapter.TagViewHolder>() {

    class TagViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = tags?.size ?: 0

    /**
     * The root of item_card_tag must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card_tag, parent, false) as TextView)

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tags?.get(position) ?: return
        holder.view.text = tag.text
        // Colours are looked up through the row view's context, because the adapter is given no
        // context of its own.
        ViewUtils.setTextColor(holder.view, tag.color, ViewUtils.getColor(holder.view.context, R.color.colorSecondaryText))
        ViewUtils.setBackgroundColor(holder.view, tag.bgColor, ViewUtils.getColor(holder.view.context, R.color.white))
    }
}
