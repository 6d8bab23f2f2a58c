/*
 * Keeps the checked ids in a set separate from the item list, so a selection survives setItems and
 * rebinding. Bulk changes go through changed(), which rebinds and then reports the selected count
 * and whether every item is checked. A single tap reports the same two values from the checkbox
 * listener.
 */
package co.valmera.app.ui.common.userprofile.assignmentfragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** The filter sheet's checklist of batches or courses; five rows until expanded. */
class SelectionAdapter : RecyclerView.Adapter<SelectionAdapter.Holder>() {

    interface SelectionListener {
        fun onAllSelectedChanged(allSelected: Boolean)
        fun onSelectedCountChanged(count: Int)
    }

    class Holder(val check: CheckBox) : RecyclerView.ViewHolder(check)

    private val items = ArrayList<MyBottomSheetDTO>()
    private val selectedIds = HashSet<Int>()
    private var listener: SelectionListener? = null
    private var expanded = false

    fun setItems(list: List<MyBottomSheetDTO>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: SelectionListener) {
        this.listener = listener
    }

    /**
     * Returns the live set, not a copy, so later changes show through.
     */
    fun getSelectedIds(): Set<Int> = selectedIds

    fun setSelectedIds(ids: Set<Int>) {
        // Adds to the current selection rather than replacing it.
        selectedIds.addAll(ids)
        changed()
    }

    fun clearSelection() = unselectAll()

    fun selectAll() {
        items.mapNotNullTo(selectedIds) { it.id }
        changed()
    }

    fun unselectAll() {
        selectedIds.clear()
        changed()
    }

    fun toggleExpanded() {
        expanded = !expanded
        notifyDataSetChanged()
    }

    fun isExpanded() = expanded

    private fun changed() {
        notifyDataSetChanged()
        listener?.onSelectedCountChanged(selectedIds.size)
        // False for an empty list; an item with a null id is never in the set, so it keeps this
        // false.
        listener?.onAllSelectedChanged(items.isNotEmpty() && items.all { it.id in selectedIds })
    }

    /**
     * Collapsed shows at most five: 8 items give 5 rows, 3 items give 3.
     */
    override fun getItemCount() = if (expanded) items.size else minOf(items.size, 5)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_selection, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Cleared before setting isChecked so a recycled row's old listener doesn't change the
        // selection while the row is rebound.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.text = item.title
        holder.check.isChecked = item.id in selectedIds
        holder.check.setOnCheckedChangeListener { _, checked ->
            item.id?.let { if (checked) selectedIds.add(it) else selectedIds.remove(it) }
            listener?.onSelectedCountChanged(selectedIds.size)
            listener?.onAllSelectedChanged(items.all { it.id in selectedIds })
        }
    }
}
