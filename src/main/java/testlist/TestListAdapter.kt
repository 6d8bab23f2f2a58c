/*
 * Adapts a mutable list of header and content items to a RecyclerView. getItemViewType returns
 * each item's TestListViewType order, onCreateViewHolder maps that number back to the matching
 * holder, and onBindViewHolder hands the item and callback to that holder's bind.
 */
package testlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TestListAdapter (
    var data: MutableList<TestListItemModel>,
    private val interactionListener: TestListCallback
) : RecyclerView.Adapter<TestListViewHolder>() {
    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].viewType.order
    }

    override fun onBindViewHolder(holder: TestListViewHolder, position: Int) {
        holder.bind(data[position], interactionListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestListViewHolder {
        var viewHolder: TestListViewHolder
        // An unknown type number fails fast, because error throws IllegalStateException.
        when (viewType) {
            TestListViewType.Header.order -> viewHolder =
                TestHeaderViewHolder.create(parent)
            TestListViewType.Content.order -> viewHolder =
                TestContentViewHolder.create(parent)
            else -> error("Unknown ViewType Received $viewType")
        }
        return viewHolder
    }

    /**
     * Replaces the contents of the same list in place. newDataSet must be a different list from
     * data, because clear runs first. notifyDataSetChanged then rebinds every row.
     */
    fun submitList(newDataSet: List<TestListItemModel>) {
        data.clear()
        data.addAll(newDataSet)
        notifyDataSetChanged()
    }


}
