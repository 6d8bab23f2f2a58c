/*
 * Nests timetable events under events, both starting empty and non-null.
 */
package co.valmera.app.data.model.timetable

class TimetableEventModel {
    var events: Events = Events()

    class Events {
        var timetableEvents: ArrayList<TimetableEvent> = ArrayList()
    }
}
