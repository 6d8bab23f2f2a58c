/*
 * Wraps a section row whose only bound content is its title text; a null title shows empty.
 */
package notice.history

import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.databinding.ItemSectionBinding

class SectionViewHolder(private val itemSectionBinding: ItemSectionBinding) :
    RecyclerView.ViewHolder(itemSectionBinding.root) {
    fun setSectionTitle(title: String?) {
        itemSectionBinding.tvTitle.text = title
    }
}
