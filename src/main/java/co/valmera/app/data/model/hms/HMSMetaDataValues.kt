package co.valmera.app.data.model.hms

/** A live session's metadata: pinned message, private chat, chat on, blocked users, hand raise on. */
class HMSMetaDataValues(
    var pin: PinnedMessage? = null,
    var pc: Boolean = false,
    var chat: Boolean = true,
    var blocked: ArrayList<String>? = arrayListOf(),
    var hr: Boolean = false
)

class PinnedMessage(var m: String, var t: String)
