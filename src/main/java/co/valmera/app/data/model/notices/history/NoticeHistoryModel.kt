/*
 * Wraps an AnnouncementHistoryData page in data, which stays null until it is assigned.
 */
package co.valmera.app.data.model.notices.history

class NoticeHistoryModel {
    var data: AnnouncementHistoryData? = null
}
