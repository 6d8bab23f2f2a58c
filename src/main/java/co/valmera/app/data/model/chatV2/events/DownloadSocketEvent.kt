package co.valmera.app.data.model.chatV2.events

/** A content download's progress pushed over the socket. */
class DownloadSocketEvent {
    var id: Int? = null
    var progress: Int? = null
}
