package co.valmera.app.data.model.notices.history

/** One announcement: who sent it and when. */
class NoticeHistory {
    var tutorName: String? = null
    var time: String? = null
}
