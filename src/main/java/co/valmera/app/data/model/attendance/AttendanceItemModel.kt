package co.valmera.app.data.model.attendance

/** A student's attendance in a batch: the classes attended of the total, and each class. */
class AttendanceItemModel {
    var classesAttended: Int? = null
    var totalClasses: Int? = null
    var attendance: ArrayList<ClassAttendance>? = null

    class ClassAttendance {
        var date: String? = null
        var present: Int? = null
    }
}
