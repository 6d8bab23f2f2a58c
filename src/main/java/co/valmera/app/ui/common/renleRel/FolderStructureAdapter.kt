package co.valmera.app.ui.common.renleRel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import co.valmera.app.databinding.ItemFolderStructureBinding

/** Live-class folders to pick one from: a tap selects a row, its arrow opens the folder. */
class FolderStructureAdapter(
    private val folders: ArrayList<FolderDetailsResult>,
    private val listener: FolderClickListener,
    private val selectedFolderId: Int?
) : RecyclerView.Adapter<FolderStructureAdapter.ViewHolder>() {

    private var selectedPosition = -1

    interface FolderClickListener {
        fun onFolderClicked(folderData: FolderDetailsResult)
        fun onFolderSelectionChanged(folderData: FolderDetailsResult)
    }

    class ViewHolder(val binding: ItemFolderStructureBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemFolderStructureBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = folders.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val folder = folders[position]
        holder.binding.folderName.text = folder.name
        holder.binding.folderSelected.isChecked = position == selectedPosition
        holder.binding.root.setOnClickListener { select(holder.adapterPosition) }
        holder.binding.folderSelected.setOnClickListener { select(holder.adapterPosition) }
        holder.binding.folderOpen.setOnClickListener { listener.onFolderClicked(folder) }
    }

    private fun select(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous != -1) notifyItemChanged(previous)
        notifyItemChanged(position)
        listener.onFolderSelectionChanged(folders[position])
    }

    /** Appends a page; the folder opened before is selected when it arrives. */
    fun addFolders(page: List<FolderDetailsResult>) {
        val start = folders.size
        folders.addAll(page)
        if (selectedPosition == -1) selectedPosition = folders.indexOfFirst { it.id != null && it.id == selectedFolderId }
        notifyItemRangeInserted(start, page.size)
    }

    fun clearFolders() {
        folders.clear()
        selectedPosition = -1
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun getSelectedFolder(): FolderDetailsResult = folders[selectedPosition]
}
