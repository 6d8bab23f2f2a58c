package co.valmera.app.data.model.notices.history

/** A notice, or a date header ([isSection]) placed before the notices of one day. */
class NoticeHistoryItem() {
    var time: String? = null
    var isSection: Boolean = false
    var status: Int? = null
    var description: String? = null
    var attachments: ArrayList<String> = ArrayList()

    constructor(time: String?, isSection: Boolean) : this() {
        this.time = time
        this.isSection = isSection
    }
}
