package messaging

import co.valmera.app.data.model.antmedia.Messages
import session.AntStateManager

/** Sends a chat message of this user on the live session's data channel. */
object MessageSender {
    fun sendMessage(message: Messages, isPrivateChat: Boolean, isTutor: Boolean) {
        // A tutor's message is always public.
        message.isPrivate = isPrivateChat && !isTutor
        AntStateManager.getInstance().send(message)
    }
}
