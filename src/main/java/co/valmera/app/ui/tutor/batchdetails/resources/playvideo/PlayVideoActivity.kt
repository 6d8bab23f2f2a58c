package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import androidx.appcompat.app.AppCompatActivity
import data.DataManager
import javax.inject.Inject

/**
 * Plays a YouTube video: PARAM_VIDEO_ID, opened from PARAM_SOURCE / PARAM_SOURCE_ID, with
 * PARAM_IS_HIDE_SUGGESTION. The player itself is not part of this project.
 */
class PlayVideoActivity : AppCompatActivity() {

    @Inject
    @JvmField
    var dataManager: DataManager? = null
}
