package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** The course's video playlist; only its callback is in use: a video's download started or cancelled. */
class CourseVideoPlaylistAdapter {
    interface Callback {
        fun handleDownloadRequest(item: ContentBaseModel, isDownloading: Boolean)
    }
}
