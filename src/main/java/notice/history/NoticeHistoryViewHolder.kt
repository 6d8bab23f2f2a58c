/*
 * Binds one notice row's description, details text and attachment indicator, and reports row
 * clicks to a ListItemClickListener.
 */
package notice.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.databinding.ItemNoticeHistoryBinding
import listeners.ListItemClickListener

class NoticeHistoryViewHolder(
    val binding: ItemNoticeHistoryBinding,
    sortDateAsc: Boolean,
    clickListener: ListItemClickListener
) :
    RecyclerView.ViewHolder(binding.root) {
    fun bindNotice(notice: NoticeHistoryItem, noticeDetailsString: String) {
        // The description is capped at two lines, and the attachment view shows only when the
        // notice has at least one attachment.
        binding.tvDescription.maxLines = 2
        binding.tvDescription.text = notice.description
        binding.tvNoticeDetails.text = noticeDetailsString
        if (notice.attachments.size > 0)
            binding.attachmentView.visibility = View.VISIBLE
        else binding.attachmentView.visibility = View.GONE
    }

    init {
        // Clicks at NO_POSITION are ignored. With sortDateAsc the index is shifted down by one, so
        // adapter position 3 reports 2.
        itemView.setOnClickListener { _: View? -> if (this.adapterPosition != RecyclerView.NO_POSITION) if (sortDateAsc) clickListener.onItemClick(
            adapterPosition - 1
        ) else clickListener.onItemClick(adapterPosition) }
    }
}
