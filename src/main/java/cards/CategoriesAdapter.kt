/*
 * Shows category names as checkable rows, with at most one checked: the row whose position equals
 * selected. setItems refills the constructor's ArrayList in place, so the caller's list changes
 * too. A tap moves the choice, and getSelectedItem reads it back.
 */
package cards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem

/** The categories to choose one from; a tap selects that row. */
class CategoriesAdapter(private val items: ArrayList<CategoryItem>, private val params: HashMap<String, Any>?) :
    RecyclerView.Adapter<CategoriesAdapter.Holder>() {

    private var selected = RecyclerView.NO_POSITION

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    fun setItems(list: ArrayList<CategoryItem>) {
        items.clear()
        items.addAll(list)
        /**
         * indexOfFirst yields -1, which equals NO_POSITION, when no item has isSelected 1. With
         * flags 0, 1, 1 it selects index 1, the first match.
         */
        selected = items.indexOfFirst { it.isSelected == 1 }
        notifyDataSetChanged()
    }

    fun getSelectedItem(): CategoryItem? = items.getOrNull(selected)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.text = items[position].name
        holder.view.isChecked = position == selected
        holder.view.setOnClickListener {
            // Every row is redrawn so that the previous check clears.
            selected = holder.adapterPosition
            notifyDataSetChanged()
        }
    }
}
