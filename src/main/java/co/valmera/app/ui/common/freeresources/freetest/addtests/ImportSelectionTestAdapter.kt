/*
 * Lists tests with a radio button each and remembers one picked test. A tap stores the test,
 * redraws all rows so only it stays checked, and tells the Listener. setData replaces the rows,
 * addData appends to them, and clear also forgets the pick.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.databinding.ItemImportTestBinding

/** The tests to pick from; one may be selected at a time. */
class ImportSelectionTestAdapter(private val items: ArrayList<TestFolderListItem>, private val listener: Listener) :
    RecyclerView.Adapter<ImportSelectionTestAdapter.ViewHolder>() {

    interface Listener {
        fun onItemClicked(item: TestFolderListItem)
        fun isSpecialBuildType(): Boolean
    }

    private var selected: TestFolderListItem? = null

    class ViewHolder(val binding: ItemImportTestBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemImportTestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvName.text = item.name
        // Compares by reference, so a row is checked only when it holds the very object that was
        // tapped.
        holder.binding.rbSelect.isChecked = item === selected
        holder.itemView.setOnClickListener {
            selected = item
            // A full redraw unchecks the previously picked row, whose position is not kept.
            notifyDataSetChanged()
            listener.onItemClicked(item)
        }
    }

    fun setData(data: List<TestFolderListItem>) {
        items.clear()
        addData(data)
    }

    fun addData(data: List<TestFolderListItem>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        selected = null
        notifyDataSetChanged()
    }

    /**
     * Null until a row is tapped, and null again after clear.
     */
    fun getSelectedItem() = selected
}
