/*
 * Wraps one AttendanceItemModel as data, which stays null unless something sets it.
 */
package co.valmera.app.data.model.attendance

class StudentAttendanceModel {
    var data: AttendanceItemModel? = null
}
