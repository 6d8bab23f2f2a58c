/*
 * Shows folders as rows with a radio button and an open arrow, keeping at most one row selected,
 * tracked by position. Pages of folders are appended with addFolders, which also picks the
 * starting folder once a page contains it; clearFolders empties both the list and the selection. A
 * row tap moves the selection and reports it, and the arrow reports the folder to open. The owner
 * reads the choice back through getSelectedPosition or getSelectedFolder.
 */
package co.valmera.app.ui.common.renleRel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import co.valmera.app.databinding.ItemFolderStructureBinding

/** Live-class folders to pick from: a row tap selects one (the folder [selectedFolderId] starts selected), its arrow opens it. */
class FolderStructureAdapter(
    private val folders: ArrayList<FolderDetailsResult>,
    private val listener: FolderClickListener,
    private val selectedFolderId: Int?,
) : RecyclerView.Adapter<FolderStructureAdapter.ViewHolder>() {

    interface FolderClickListener {
        fun onFolderClicked(folderData: FolderDetailsResult)
        fun onFolderSelectionChanged(folderData: FolderDetailsResult)
    }

    /**
     * -1 means nothing is selected. getSelectedFolder indexes with this value, so it needs a
     * selection to exist first.
     */
    private var selectedPosition = -1

    class ViewHolder(val binding: ItemFolderStructureBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemFolderStructureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = folders.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val folder = folders[position]
        holder.binding.tvFolderName.text = folder.name
        holder.binding.rbSelect.isChecked = position == selectedPosition
        holder.itemView.setOnClickListener {
            // The position is read at tap time. notifyDataSetChanged then rebinds every row, so
            // the previously selected radio button is cleared.
            selectedPosition = holder.adapterPosition
            notifyDataSetChanged()
            listener.onFolderSelectionChanged(folder)
        }
        holder.binding.ivOpen.setOnClickListener { listener.onFolderClicked(folder) }
    }

    fun addFolders(page: List<FolderDetailsResult>) {
        // This runs only while nothing is selected. The match's index in the page is offset by the
        // rows already held. For example, with 20 folders held and a match at index 3 of the new
        // page, position 23 is selected. Once a row is selected, later pages leave the selection
        // alone.
        if (selectedPosition == -1) page.indexOfFirst { it.id == selectedFolderId }.takeIf { it != -1 }?.let { selectedPosition = folders.size + it }
        folders.addAll(page)
        notifyDataSetChanged()
    }

    fun clearFolders() {
        folders.clear()
        // Resetting the position lets the starting folder be found again in pages added
        // afterwards.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun getSelectedPosition() = selectedPosition

    fun getSelectedFolder() = folders[selectedPosition]
}
