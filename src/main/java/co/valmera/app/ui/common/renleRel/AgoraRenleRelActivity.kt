package co.valmera.app.ui.common.renleRel

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity

/** Schedules, edits or duplicates a live class of a course or batch; the scheduler isn't part of this project. */
class AgoraRenleRelActivity : BaseActivity() {

    companion object {
        const val PARAM_SOURCE_TYPE = "PARAM_SOURCE_TYPE"
        const val PARAM_SOURCE_ID = "PARAM_SOURCE_ID"
        const val PARAM_IS_AGORA = "PARAM_IS_AGORA"
        const val PARAM_SESSION_ID = "PARAM_SESSION_ID"
        const val PARAM_IS_DUPLICATE = "PARAM_IS_DUPLICATE"
        const val PARAM_IS_FROM_NOTIFICATION = "PARAM_IS_FROM_NOTIFICATION"

        fun createIntent(context: Context, sourceType: String, sourceId: String?, isAgora: Int?, sessionId: String? = null, isDuplicate: Boolean = false, isFromNotification: Boolean = false): Intent =
            Intent(context, AgoraRenleRelActivity::class.java)
                .putExtra(PARAM_SOURCE_TYPE, sourceType)
                .putExtra(PARAM_SOURCE_ID, sourceId)
                .putExtra(PARAM_IS_AGORA, isAgora)
                .putExtra(PARAM_SESSION_ID, sessionId)
                .putExtra(PARAM_IS_DUPLICATE, isDuplicate)
                .putExtra(PARAM_IS_FROM_NOTIFICATION, isFromNotification)
    }
}
