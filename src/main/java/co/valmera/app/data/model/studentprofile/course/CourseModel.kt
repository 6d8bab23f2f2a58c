/*
 * Holds a profile course's id, name and the link to its receipt.
 */
package co.valmera.app.data.model.studentprofile.course

class CourseModel {
    var id: Int = 0
    var name: String? = null
    var receiptUrl: String? = null
}
