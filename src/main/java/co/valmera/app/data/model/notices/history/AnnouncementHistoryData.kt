package co.valmera.app.data.model.notices.history

/** One page of notices. */
class AnnouncementHistoryData {
    var announcementData: ArrayList<NoticeHistoryItem>? = null
}
