/*
 * Holds a rejected-notice row; the binding supplies only its root view, and no data is bound.
 */
package notice.history

import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.databinding.ItemNoticeHistoryRejectedBinding

class RejectedNoticeViewHolder(itemNoticeHistoryRejectedBinding: ItemNoticeHistoryRejectedBinding) :
    RecyclerView.ViewHolder(itemNoticeHistoryRejectedBinding.root)
