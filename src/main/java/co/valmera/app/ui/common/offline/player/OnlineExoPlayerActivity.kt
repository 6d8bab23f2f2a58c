package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.BaseActivity

/** The online video player (its feature isn't in this project): the content and its play mode. */
class OnlineExoPlayerActivity : BaseActivity() {
    companion object {
        const val PARAM_CONTENT = "PARAM_CONTENT"
        const val PARAM_PLAY_MODE = "PARAM_PLAY_MODE"

        fun createIntent(context: Context, content: ContentBaseModel, playMode: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java)
                .putExtra(PARAM_CONTENT, content)
                .putExtra(PARAM_PLAY_MODE, playMode)
    }
}
