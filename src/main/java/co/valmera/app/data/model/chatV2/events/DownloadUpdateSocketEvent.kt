package co.valmera.app.data.model.chatV2.events

/** A downloaded content's change pushed over the socket; a deleted one is removed from the course. */
class DownloadUpdateSocketEvent {
    var id: Int? = null
    var isDeleted: Boolean = false
}
