package co.valmera.app.ui.common.offline.player

import android.content.Context
import android.content.Intent
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import downloads.DownloadEntity

/** The recorded-class player (its feature isn't in this project): the download, play mode and watermark. */
class ExoPlayerActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context, entity: DownloadEntity, playMode: Int, isWatermarkImg: Int?): Intent =
            Intent(context, ExoPlayerActivity::class.java)
                .putExtra("PARAM_DOWNLOAD", Gson().toJson(entity))
                .putExtra("PARAM_PLAY_MODE", playMode)
                .putExtra("PARAM_IS_WATERMARK_IMG", isWatermarkImg)
    }
}
