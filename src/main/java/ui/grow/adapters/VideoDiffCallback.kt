/*
 * Tells DiffUtil how a video list changed: two entries are the same item when their videoId
 * matches, and unchanged when the models are equal.
 */
package ui.grow.adapters

import androidx.recyclerview.widget.DiffUtil
import co.valmera.app.data.model.grow.videos.MyVideoTemplateModel

class VideoDiffCallback(
    private val oldList: ArrayList<MyVideoTemplateModel>? = ArrayList(),
    private val newList: ArrayList<MyVideoTemplateModel> = ArrayList(),
): DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        // A null old list counts as empty, so every new item becomes an insertion.
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList?.get(oldItemPosition)?.videoId == newList[newItemPosition].videoId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A missing old item is compared with false, so it never counts as unchanged.
        return newList[newItemPosition] == (oldList?.get(oldItemPosition) ?: false)
    }
}
