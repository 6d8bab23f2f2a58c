/*
 * createIntent packs a course's id and name, plus an optional title and message, into the Intent
 * that opens this screen.
 */
package co.valmera.app.ui.common.videostore.recommendCourse

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity

/** Recommends a course to students; the screen isn't part of this project. */
class RecommendCourseActivity : BaseActivity() {

    companion object {
        /**
         * Title and message may be null; they are stored as nullable String extras.
         */
        fun createIntent(context: Context, courseId: Int, courseName: String, title: String?, message: String?): Intent =
            Intent(context, RecommendCourseActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_MESSAGE", message)
    }
}
