/*
 * Callbacks that content items use to reach their host: opening content, posting course events,
 * asking about purchase, download, availability and loading state, and switching content or
 * download state on or off by id.
 */
package app.videostore.content

import co.valmera.app.data.model.videostore.content.ContentBaseModel

interface ContentActionListener {

    fun openContent(pos: Int, item: ContentBaseModel, itemId: Long, documentId: String)

    fun postCourseEvent(id: Int, itemId: Long, contentType: Int, documentId: String)

    fun isPurchased(): Boolean

    fun getDownloadId(): Long?

    fun isContentAvailable(): Boolean

    fun showPurchaseSuccess()

    fun isLoading(): Boolean

    fun showDownloadError()

    fun refreshContent()

    fun updateContentState(id: String, isEnabled: Boolean)

    fun updateDownloadState(id: String, isEnabled: Boolean)

}
