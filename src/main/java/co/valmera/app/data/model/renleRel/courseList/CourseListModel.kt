package co.valmera.app.data.model.renleRel.courseList

/** One page of the courses that live classes can be added to. */
class CourseListModel {
    var liveCourseListModel: ArrayList<LiveCourse>? = null

    class LiveCourse {
        var id: Int? = null
        var title: String? = null
        var isSelected: Int? = null
    }
}
