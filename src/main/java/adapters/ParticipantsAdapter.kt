/*
 * Lists room participants through a ListAdapter, showing each one's name, a hand-raise icon and a
 * Block or Unblock label. The adapter keeps no block state of its own: isBlocked is asked on every
 * bind, and a tap passes the connection id, the row position and the status to move to through
 * onBlockStatusUpdate. Rows are matched by connectionID, and updateParticipant redraws one row in
 * place.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.antmedia.RoomParticipant
import co.valmera.app.databinding.ItemParticipantBinding
import java.util.concurrent.CopyOnWriteArrayList

/** The room's participants with their hand-raise state; a tutor blocks or unblocks one. */
class ParticipantsAdapter(
    initial: CopyOnWriteArrayList<RoomParticipant>,
    private val hideHandRaise: Boolean,
    private val handRaiseEnabled: Boolean,
    private val fragmentManager: FragmentManager,
    private val isBlocked: (String) -> Boolean,
    private val onBlockStatusUpdate: (String?, Int, String?) -> Unit,
    private val isHandRaiseLimitAvailable: () -> Boolean,
    private val updateHandRaiseCounter: (Boolean) -> Unit,
) : ListAdapter<RoomParticipant, ParticipantsAdapter.ViewHolder>(DIFF) {

    init {
        // The initial list is copied into a plain list before it is submitted.
        submitList(initial.toList())
    }

    class ViewHolder(val binding: ItemParticipantBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateParticipant(participant: RoomParticipant) {
        val index = currentList.indexOfFirst { it.connectionID == participant.connectionID }
        /**
         * A participant not in the current list is ignored. The row is redrawn from the object the
         * list already holds, so the redraw shows changes made to that object.
         */
        if (index >= 0) notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemParticipantBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val participant = getItem(position)
        holder.binding.tvParticipantName.text = participant.name
        // Only the status HR_REQ counts as raised, and the icon also needs hideHandRaise off and
        // handRaiseEnabled on.
        val raised = participant.studentMetaData?.handraiseStatus == "HR_REQ"
        holder.binding.ivHandRaise.visibility = if (!hideHandRaise && handRaiseEnabled && raised) View.VISIBLE else View.GONE
        val blocked = isBlocked(participant.connectionID)
        holder.binding.tvBlock.text = if (blocked) "Unblock" else "Block"
        holder.binding.tvBlock.setOnClickListener {
            // blocked was captured at bind time, so the status sent is the opposite of what the
            // label shows. The position is read at tap time.
            onBlockStatusUpdate(participant.connectionID, holder.adapterPosition, if (blocked) STATUS_UNBLOCKED else STATUS_BLOCKED)
        }
    }

    /**
     * A list submitted with a commit callback is copied first, so later changes to the caller's
     * list don't reach the list that the diff compares; a null list stays null.
     */
    override fun submitList(list: List<RoomParticipant>?, commitCallback: Runnable?) =
        super.submitList(list?.toList(), commitCallback)

    companion object {
        const val STATUS_BLOCKED = "blocked"
        const val STATUS_UNBLOCKED = "unblocked"

        private val DIFF = object : DiffUtil.ItemCallback<RoomParticipant>() {
            override fun areItemsTheSame(oldItem: RoomParticipant, newItem: RoomParticipant) = oldItem.connectionID == newItem.connectionID
            // Block state isn't part of the content check, so a block change has to be redrawn
            // through updateParticipant.
            override fun areContentsTheSame(oldItem: RoomParticipant, newItem: RoomParticipant) = oldItem.name == newItem.name &&
                oldItem.studentMetaData?.handraiseStatus == newItem.studentMetaData?.handraiseStatus
        }
    }
}
