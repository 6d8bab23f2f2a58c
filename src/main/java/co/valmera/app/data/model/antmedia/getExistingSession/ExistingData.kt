package co.valmera.app.data.model.antmedia.getExistingSession

import co.valmera.app.data.model.renleRel.courseList.CourseListModel

/** A scheduled live class as its scheduler shows it: start (epoch millis), duration (minutes), courses and folder. */
class ExistingData {
    var title: String? = null
    var scheduleTime: String? = null
    var duration: Int? = null
    var courses: ArrayList<CourseListModel.LiveCourse>? = null
    var folderId: Int? = null
    var folderName: String? = null
}
