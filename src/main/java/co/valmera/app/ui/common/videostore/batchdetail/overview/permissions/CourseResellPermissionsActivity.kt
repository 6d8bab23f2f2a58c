/*
 * Builds the Intent that opens the permissions screen. The course's id, name and title, its
 * permission list and its editability flag each go under a fixed string key.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview.permissions

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity

/** A resold course's permissions, editable (1) or read-only (0); the screen isn't part of this project. */
class CourseResellPermissionsActivity : BaseActivity() {

    companion object {
        /**
         * Scalar values go in as plain extras; the permission list goes in as a string ArrayList
         * extra.
         */
        fun createIntent(context: Context, courseId: Int, courseName: String, title: String, permissions: ArrayList<String>, isEditable: Int): Intent? =
            Intent(context, CourseResellPermissionsActivity::class.java)
                .putExtra("PARAM_COURSE_ID", courseId)
                .putExtra("PARAM_COURSE_NAME", courseName)
                .putExtra("PARAM_TITLE", title)
                .putStringArrayListExtra("PARAM_PERMISSIONS", permissions)
                .putExtra("PARAM_IS_EDITABLE", isEditable)
    }
}
