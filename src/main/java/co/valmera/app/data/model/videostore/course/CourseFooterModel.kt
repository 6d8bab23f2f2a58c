package co.valmera.app.data.model.videostore.course

/** One specification card of a course (e.g. "120 videos"): icon, text and sub-text. */
class CourseFooterModel {
    var icon: String? = null
    var text: String? = null
    var subText: String? = null
}
