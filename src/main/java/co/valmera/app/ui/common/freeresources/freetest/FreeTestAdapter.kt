/*
 * Shows a folder's tests and sub-folders as rows, from a list that the adapter owns and grows, and
 * binds each row through ViewHolder.bind. Every click and every role question goes to the
 * Listener. Whether content is visible, and whether the user is a tutor or a student, decides
 * which buttons show. A row's type decides whether a click counts as a folder or a test. addItems
 * appends a page, and clearItems empties the list.
 */
package co.valmera.app.ui.common.freeresources.freetest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.databinding.ItemFreeTestBinding
import extensions.orFalse

/** The free tests and folders of one folder; a folder opens, a test opens, is attempted or managed. */
class FreeTestAdapter(
    private val items: ArrayList<TestFolderListItem>,
    private val listener: Listener
) : RecyclerView.Adapter<FreeTestAdapter.ViewHolder>() {

    interface Listener {
        fun onFolderClick(item: TestFolderListItem)
        fun onTestItemClick(item: TestFolderListItem)
        fun onShareLinkClick(item: TestFolderListItem)
        fun onShareClick(item: TestFolderListItem)
        fun onTestEdit(item: TestFolderListItem)
        fun onFolderEdit(item: TestFolderListItem)
        fun onTestDelete(item: TestFolderListItem)
        fun onDeleteClick(item: TestFolderListItem)
        fun openTestStats(item: TestFolderListItem)
        fun getSearchText(): String?
        fun isTutor(): Boolean
        fun isStudent(): Boolean
        fun isContentVisible(): Boolean
    }

    /**
     * Appends after the current rows and announces only the new range. With 10 rows and 5 new
     * ones, positions 10 to 14 are inserted; an empty list inserts nothing.
     */
    fun addItems(list: List<TestFolderListItem>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemFreeTestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    inner class ViewHolder(private val binding: ItemFreeTestBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TestFolderListItem) {
            // A row is a folder only when its type equals "folder", ignoring case; a null type
            // counts as a test.
            val isFolder = item.type?.equals("folder", true).orFalse()
            val tutor = listener.isTutor()
            val visible = listener.isContentVisible()
            binding.tvName.text = item.name
            binding.ivIcon.setImageResource(if (isFolder) R.drawable.ic_folder_new else R.drawable.ic_test_new)
            // Every button needs visible content. Attempt is for students, and share and stats are
            // for tutors, on tests only. Edit and delete show for tutors on both kinds of row.
            binding.btnAttempt.visibility = visibility(visible && !isFolder && listener.isStudent())
            binding.btnShare.visibility = visibility(visible && !isFolder && tutor)
            binding.btnStats.visibility = visibility(visible && !isFolder && tutor)
            binding.btnEdit.visibility = visibility(visible && tutor)
            binding.btnDelete.visibility = visibility(visible && tutor)
            binding.root.setOnClickListener {
                if (isFolder) listener.onFolderClick(item) else listener.onTestItemClick(item)
            }
            // The attempt button reports through onShareLinkClick.
            binding.btnAttempt.setOnClickListener { listener.onShareLinkClick(item) }
            binding.btnShare.setOnClickListener { listener.onShareClick(item) }
            binding.btnStats.setOnClickListener { listener.openTestStats(item) }
            binding.btnEdit.setOnClickListener {
                if (isFolder) listener.onFolderEdit(item) else listener.onTestEdit(item)
            }
            binding.btnDelete.setOnClickListener {
                if (isFolder) listener.onDeleteClick(item) else listener.onTestDelete(item)
            }
        }

        private fun visibility(shown: Boolean) = if (shown) android.view.View.VISIBLE else android.view.View.GONE
    }
}
