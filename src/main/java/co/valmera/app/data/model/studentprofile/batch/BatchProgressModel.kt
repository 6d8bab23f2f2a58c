/*
 * Describes a batch in a student's profile with its course, category, code, flags and attendance
 * counts.
 */
package co.valmera.app.data.model.studentprofile.batch

class BatchProgressModel {
    var name: String? = null
    var batchId: Int = 0
    var courseName: String? = null
    var categoryName: String? = null
    var hasPermission: Int? = null
    var batchCode: String = ""
    /**
     * Defaults to 1 when never set.
     */
    var isActive: Int = 1
    var createdDate: String? = null
    var attendace: Attendance? = null

    class Attendance {
        /**
         * Both counts start at 0, so any ratio of them must guard against dividing by zero.
         */
        var classesAttended: Int = 0
        var totalClasses: Int = 0
    }
}
