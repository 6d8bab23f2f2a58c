package co.valmera.app.ui.common.videostore.batchdetail.content

import app.injection.BasePresenter2
import app.videostore.content.ContentView
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** A course folder's content: its pages, search filter, downloads and play and course events. */
interface ContentPresenter<V : ContentView> : BasePresenter2<V> {
    fun fetchBatchContent(folderId: Int, originalCourseId: Int?, isFree: Int?)
    fun resetPagination()
    fun hasMoreContent(): Boolean
    fun isLoading(): Boolean
    fun setFilter(contentType: String?)
    fun getFilter(): String?
    fun getContentStatus(id: String): Int
    fun queueDownload(contentBaseModel: ContentBaseModel, itemId: Int, documentId: String?)
    fun cancelDownload(id: String)
    fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, itemId: Int)
    fun logContentPlay(courseId: Int, id: Int, contentType: Int)
}
