/*
 * Keeps notice rows and date-header rows in one list and draws each with one of three layouts:
 * header, rejected notice or ordinary notice. addItems hands each new page to the view model
 * together with the last row already held, appends what comes back and redraws the whole list.
 * Binding formats each row's time through the view model.
 */
package notice.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.databinding.ItemNoticeHistoryBinding
import co.valmera.app.databinding.ItemNoticeHistoryRejectedBinding
import co.valmera.app.databinding.ItemSectionBinding
import listeners.ListItemClickListener

/** The notice history under date headers; a rejected notice (status 2) shows as rejected. */
class NoticeHistoryAdapter(private val viewModel: AnnouncementHistoryViewModel, private val clickListener: ListItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<NoticeHistoryItem>()

    fun addItems(page: List<NoticeHistoryItem>) {
        items.addAll(viewModel.addDateHeaders(false, items.lastOrNull(), ArrayList(page)))
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * A header row is a SECTION whatever its status; otherwise status 2 gives REJECTED and
     * anything else gives NOTICE, so REJECTED serves as both a view type and a status value.
     */
    override fun getItemViewType(position: Int) = when {
        items[position].isSection -> SECTION
        items[position].status == REJECTED -> REJECTED
        else -> NOTICE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            SECTION -> SectionViewHolder(ItemSectionBinding.inflate(inflater, parent, false))
            REJECTED -> RejectedNoticeViewHolder(ItemNoticeHistoryRejectedBinding.inflate(inflater, parent, false))
            else -> NoticeHistoryViewHolder(ItemNoticeHistoryBinding.inflate(inflater, parent, false), false, clickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A null formatted date reaches a header title as it is, but becomes empty text for a
        // notice.
        when (holder) {
            is SectionViewHolder -> holder.setSectionTitle(viewModel.formatDate(item.time))
            is NoticeHistoryViewHolder -> holder.bindNotice(item, viewModel.formatDate(item.time).orEmpty())
        }
    }

    companion object {
        const val NOTICE = 0
        const val SECTION = 1
        const val REJECTED = 2
    }
}
