/*
 * Tracks checked ids in a public set kept apart from the item list, so callers can read or change
 * the selection directly. Bulk changes go through changed(), which rebinds and reports the count
 * and the all-selected state. A single tap reports both values from the checkbox listener. Direct
 * edits to selectedIds report nothing, and notifyUpdated only rebinds.
 */
package co.valmera.app.ui.common.userprofile.performancefragment.childfragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** A checklist of the filter sheet's batches or courses, by id. */
class SelectionAdapter : RecyclerView.Adapter<SelectionAdapter.Holder>() {

    interface Listener {
        fun onAllSelectionChanged(isAll: Boolean)
        fun onCountChanged(selectedCount: Int)
    }

    class Holder(val check: CheckBox) : RecyclerView.ViewHolder(check)

    private val items = ArrayList<MyBottomSheetDTO>()
    val selectedIds = HashSet<Int>()
    private var listener: Listener? = null

    fun setItems(list: List<MyBottomSheetDTO>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: Listener) {
        this.listener = listener
    }

    fun selectAll() {
        // Items with a null id are skipped.
        items.mapNotNullTo(selectedIds) { it.id }
        changed()
    }

    fun deselectAll() = clearSelection()

    fun clearSelection() {
        selectedIds.clear()
        changed()
    }

    fun restoreSelection(ids: Set<Int>) {
        // Merges into the current selection; it doesn't clear it first.
        selectedIds.addAll(ids)
        changed()
    }

    /**
     * False for an empty list or when any item has a null id, since a null id is never in the set.
     */
    fun isAllSelected() = items.isNotEmpty() && items.all { it.id in selectedIds }

    fun notifyUpdated() = notifyDataSetChanged()

    private fun changed() {
        notifyDataSetChanged()
        listener?.onCountChanged(selectedIds.size)
        listener?.onAllSelectionChanged(isAllSelected())
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_selection, parent, false) as CheckBox)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Detached before isChecked is set so rebinding a recycled row can't fire the previous
        // item's listener.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.text = item.title
        holder.check.isChecked = item.id in selectedIds
        holder.check.setOnCheckedChangeListener { _, checked ->
            item.id?.let { if (checked) selectedIds.add(it) else selectedIds.remove(it) }
            listener?.onCountChanged(selectedIds.size)
            listener?.onAllSelectionChanged(isAllSelected())
        }
    }
}
