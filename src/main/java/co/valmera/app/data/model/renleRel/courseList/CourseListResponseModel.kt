/*
 * Wraps a CourseListModel in courseListModel, which stays null until it is assigned.
 */
package co.valmera.app.data.model.renleRel.courseList

class CourseListResponseModel {
    var courseListModel: CourseListModel? = null
}
