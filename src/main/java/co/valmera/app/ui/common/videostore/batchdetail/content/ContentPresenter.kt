package co.valmera.app.ui.common.videostore.batchdetail.content

import app.injection.BasePresenter2
import app.videostore.content.ContentView
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import app.analytics.AnalyticsTracker
import app.support.CardTypes
import permissions.Permission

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

    /** Marks a queued download as started (state 0). */
    fun markDownloadStarted(id: String) {
        dataManager.updateDownloadState(id, 0, System.currentTimeMillis().toString(), -1)
    }

    /** A signed-in user (not a guest), who may open Testbook tests. */
    fun isPaidUser(): Boolean = dataManager.getUserLoggedInMode() == CardTypes.UserLoggedInMode.MODE_LOGGED_IN.type

    /** Tutors may retake (and preview) tests and see the content options. */
    fun canRetakeTest(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    /** Reports a content view to analytics. */
    fun sendContentView(eventId: String, courseId: Int, isPurchased: Int, folderId: Int?, contentId: Int, contentType: Int, source: String?, sourceId: String?) {
        val params = hashMapOf<String, Any>("course_id" to courseId, "is_purchased" to isPurchased, "content_id" to contentId, "content_type" to contentType)
        folderId?.let { params["folder_id"] = it }
        source?.let { params["source"] = it }
        sourceId?.let { params["source_id"] = it }
        AnalyticsTracker.logEvent(eventId, params, null)
    }

    /** A download's new state, on the content and in the download queue. */
    fun updateContentStatus(content: ContentBaseModel, status: Int, downloadedUrl: String?) {
        content.status = status
        downloadedUrl?.let { content.url = it }
        dataManager.updateDownloadState(content.id.toString(), status, System.currentTimeMillis().toString(), -1)
    }

    /** The permissions to ask for the given manifest permission names. */
    fun getPermissions(vararg names: String): Array<Permission> = names.mapNotNull { Permission.fromManifestPermission(it) }.toTypedArray()
}
