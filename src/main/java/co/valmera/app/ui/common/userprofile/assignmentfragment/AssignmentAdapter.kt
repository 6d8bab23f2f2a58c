/*
 * Renders a fixed header at position 0 followed by the assignment rows, so every list position is
 * one more than its index in items. addItems appends items and clearItems drops them, and each of
 * these rebinds the whole list; a filter change rebinds only the header. Taps on the header's
 * filter go to the constructor callback, and row taps go to the optional listener.
 */
package co.valmera.app.ui.common.userprofile.assignmentfragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel

/** The assignments tab's list: a header with the count and the filter (a dot while filters apply), then one row per assignment. */
class AssignmentAdapter(private val onFilterClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface AssignmentListener {
        fun onAssignmentClick(assignmentModel: AssignmentModel)
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val items = ArrayList<AssignmentModel>()
    private var listener: AssignmentListener? = null
    private var filterActive = false

    fun setListener(listener: AssignmentListener) {
        this.listener = listener
    }

    fun addItems(list: List<AssignmentModel>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setFilterActive(active: Boolean) {
        filterActive = active
        // Only the header shows the dot, so only position 0 is rebound.
        notifyItemChanged(0)
    }

    /**
     * The +1 is the header, which shows even with no items, e.g. with a zero count.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        Holder(LayoutInflater.from(parent.context).inflate(if (viewType == 0) R.layout.item_assignment_header else R.layout.item_assignment, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        if (position == 0) {
            // Counts only the items loaded into the adapter.
            view.findViewById<TextView>(R.id.tv_assignments_count).text = view.context.getString(R.string.assignments_count, items.size)
            view.findViewById<View>(R.id.iv_filter_dot).visibility = if (filterActive) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.tv_assignment_filter).setOnClickListener { onFilterClick() }
            return
        }
        // Undoes the header offset: position 3 shows items[2].
        val item = items[position - 1]
        view.findViewById<TextView>(R.id.tv_assignment_name).text = item.name
        view.findViewById<TextView>(R.id.tv_assignment_batch).text = item.batchName
        view.findViewById<TextView>(R.id.tv_assignment_status).text = item.status
        // Taps before setListener is called are ignored.
        view.setOnClickListener { listener?.onAssignmentClick(item) }
    }
}
