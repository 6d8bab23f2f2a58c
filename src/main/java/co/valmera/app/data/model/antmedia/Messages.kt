package co.valmera.app.data.model.antmedia

/** One chat message of a live session, as the data channel carries it. */
class Messages(
    var messageId: String,
    var message: String,
    var senderId: String,
    var messageType: Int,
    var senderName: String,
    var isPrivate: Boolean
) {
    var time: String? = null
}
