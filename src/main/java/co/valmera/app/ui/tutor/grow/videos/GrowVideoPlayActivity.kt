package co.valmera.app.ui.tutor.grow.videos

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.grow.videos.MyVideoTemplateModel
import co.valmera.app.data.model.grow.videos.VideoTemplate
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

/** Plays a video template or one of the tutor's videos (its player isn't part of this project). */
class GrowVideoPlayActivity : BaseActivity() {

    companion object {
        const val EXTRA_TEMPLATE = "EXTRA_TEMPLATE"
        const val EXTRA_MY_VIDEO = "EXTRA_MY_VIDEO"
        const val EXTRA_SOURCE_SCREEN = "EXTRA_SOURCE_SCREEN"
        const val EXTRA_CATEGORY = "EXTRA_CATEGORY"

        fun newIntent(context: Context, videoTemplate: VideoTemplate, sourceScreen: String, category: String?): Intent =
            Intent(context, GrowVideoPlayActivity::class.java)
                .putExtra(EXTRA_TEMPLATE, Gson().toJson(videoTemplate))
                .putExtra(EXTRA_SOURCE_SCREEN, sourceScreen)
                .putExtra(EXTRA_CATEGORY, category)

        fun newIntent(context: Context, video: MyVideoTemplateModel, sourceScreen: String): Intent =
            Intent(context, GrowVideoPlayActivity::class.java)
                .putExtra(EXTRA_MY_VIDEO, Gson().toJson(video))
                .putExtra(EXTRA_SOURCE_SCREEN, sourceScreen)
    }
}
