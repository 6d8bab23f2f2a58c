/*
 * Binds each chat message to a row that shows the sender and the text, and labels the viewer's own
 * messages "You" through isSelf. A tap on any row calls onClose. For a tutor outside the parent
 * view, long presses become ChatAction callbacks: on the row they pin the message, and on the
 * sender name they toggle that sender's block.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import actions.ChatAction
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.databinding.ItemChatMessageBinding

/** A live session's chat messages; a tutor pins a message with a long press and blocks its sender from the name. */
class ChatRVAdapter(
    private val messages: List<Messages>,
    private val isTutor: Boolean,
    private var blockedUsers: ArrayList<String>,
    private val fragmentManager: FragmentManager,
    private val onAction: (ChatAction) -> Unit,
    private val onClose: () -> Unit,
    private val isSelf: (String) -> Boolean,
    private val isParentView: Boolean
) : RecyclerView.Adapter<ChatRVAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemChatMessageBinding) : RecyclerView.ViewHolder(binding.root)

    fun setBlockedUsers(list: ArrayList<String>) {
        blockedUsers = list
        /**
         * Every row is redrawn because the block direction of any sender's name may have changed.
         */
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemChatMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = messages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = messages[position]
        holder.binding.tvSenderName.text = if (isSelf(message.senderId)) "You" else message.senderName
        holder.binding.tvMessage.text = message.message
        holder.itemView.setOnClickListener { onClose() }
        if (isTutor && !isParentView) {
            holder.itemView.setOnLongClickListener {
                onAction(ChatAction.PinMessage(message.messageId))
                true
            }
            holder.binding.tvSenderName.setOnLongClickListener {
                // A tutor can't block themself, so on their own name the press is left unhandled.
                if (isSelf(message.senderId)) return@setOnLongClickListener false
                // The flag is the reverse of the current state: a sender already in blockedUsers
                // gets BlockUser(id, false), and anyone else gets BlockUser(id, true).
                onAction(ChatAction.BlockUser(message.senderId, !blockedUsers.contains(message.senderId)))
                true
            }
        }
    }
}
