package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

/** Plays a course video (`PARAM_CONTENT`, `PARAM_SOURCE`); the player isn't part of this project. */
class OnlineExoPlayerActivity : BaseActivity() {

    companion object {
        const val PARAM_CONTENT = "PARAM_CONTENT"
        const val PARAM_SOURCE = "PARAM_SOURCE"

        fun createIntent(context: Context, content: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra(PARAM_CONTENT, Gson().toJson(content))
                .putExtra(PARAM_SOURCE, source)
    }
}
