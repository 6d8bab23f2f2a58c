package actions

/** What a tutor does with a chat message. */
sealed class ChatAction {
    class PinMessage(val id: String) : ChatAction()
    class BlockUser(val userId: String, val blocked: Boolean) : ChatAction()
}
