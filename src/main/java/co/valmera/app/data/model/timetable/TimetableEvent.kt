/*
 * Holds one timetable event's id, title, date, start and end times, and type.
 */
package co.valmera.app.data.model.timetable

class TimetableEvent {
    var id: Int? = null
    var title: String? = null
    var date: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var type: Int? = null
}
