/*
 * Outer holder with one nested class for a course's id, name and image.
 */
package co.valmera.app.data.model.videostore.course

class CourseListModel {

    class CourseList {
        var id: Int? = null
        var name: String? = null
        var imageUrl: String? = null
    }
}
