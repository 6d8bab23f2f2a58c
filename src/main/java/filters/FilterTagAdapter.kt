/*
 * RecyclerView adapter that draws one row per tag from a list that may be null, and each tag's own
 * isSelected flag sets its colours. A tap rewrites isSelected on every tag in the shared list so
 * that only the tapped position stays set. It then redraws all rows and tells the listener.
 */
package filters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.databinding.ItemFilterTagBinding

/** A row of filter tags; the selected one is filled with [tagColor], and a tap selects it. */
class FilterTagAdapter(
    private val tags: ArrayList<MarketingFilterTag>?,
    private val tagColor: Int,
    private val listener: OnTagClickListener,
) : RecyclerView.Adapter<FilterTagAdapter.TagViewHolder>() {

    interface OnTagClickListener {
        fun onTagClick(tag: MarketingFilterTag, position: Int)
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int = tags?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(ItemFilterTagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tags?.get(position) ?: return
        holder.binding.tag.text = tag.category
        holder.binding.tag.setBackgroundColor(if (tag.isSelected) tagColor else Color.TRANSPARENT)
        holder.binding.tag.setTextColor(if (tag.isSelected) Color.WHITE else tagColor)
        holder.binding.root.setOnClickListener {
            // Read at tap time rather than captured at bind, so a row that has moved since binding
            // selects its current position.
            val at = holder.adapterPosition
            tags.forEachIndexed { index, it -> it.isSelected = index == at }
            // Every row is redrawn because both the old and the new selected row change colour.
            notifyDataSetChanged()
            listener.onTagClick(tag, at)
        }
    }

    class TagViewHolder(val binding: ItemFilterTagBinding) : RecyclerView.ViewHolder(binding.root)
}
