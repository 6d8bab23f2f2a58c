/*
 * Shows categories as checkable rows, each checked when its id is in the adapter's own selection.
 * updateList replaces both the items and the selection. getSelectedCategory returns a copy, so
 * callers can't change the selection through it.
 */
package app.dashboard.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem

/** Sub-categories as chips; each tap adds or removes one from the choice. */
class CategoryAdapter(private val items: ArrayList<CategoryItem>) : RecyclerView.Adapter<CategoryAdapter.Holder>() {

    private val selectedIds = ArrayList<Int>()

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    fun updateList(list: ArrayList<CategoryItem>, selected: ArrayList<Int>) {
        items.clear()
        items.addAll(list)
        selectedIds.clear()
        selectedIds.addAll(selected)
        notifyDataSetChanged()
    }

    fun getSelectedCategory(): ArrayList<Int> = ArrayList(selectedIds)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.text = item.name
        holder.view.isChecked = item.id in selectedIds
        holder.view.setOnClickListener {
            // remove returns false when the id wasn't chosen, so one tap toggles it. An item with
            // a null id can't be chosen.
            item.id?.let { id -> if (!selectedIds.remove(id)) selectedIds.add(id) }
            // The position is read at tap time, so the correct row redraws even after the list has
            // shifted.
            notifyItemChanged(holder.adapterPosition)
        }
    }
}
