/*
 * Contract between a live-recordings screen and its presenter: paged list loading, with loading
 * and more-pages flags a caller can check before asking for another page, role checks, the credits
 * message from the last list, offline download handling, and fetching or deleting a single live
 * class.
 */
package livestream

import app.injection.BasePresenter2
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** Loads a course's live recordings page by page, their details, deletion and offline copies. */
interface LiveStreamPresenter<V : LiveStreamView> : BasePresenter2<V> {
    fun onAttach(view: V)
    fun fetchList(isRefresh: Boolean, search: String, courseId: Int, sourceType: Int)
    fun isLoading(): Boolean
    fun hasMoreItems(): Boolean
    fun isFaculty(): Boolean
    fun isParent(): Boolean
    fun loadLiveCard()
    fun getCreditsExhaustedMessage(): CreditsExhaustedMessage?
    fun getDownloadStatus(id: String): Int
    fun removeDownload(id: String)
    fun saveDownloadContent(model: ContentBaseModel, courseId: Int)
    fun fetchLiveClassInfo(isRefresh: Boolean, id: Int, isAgora: Int?)
    fun deleteLiveClass(id: Int, isAgora: Int?, isNewService: Int?, liveSessionId: Int?)
}
