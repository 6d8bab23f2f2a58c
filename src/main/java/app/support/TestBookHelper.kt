package app.support

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.Resource
import data.DataManager

/**
 * Opens a course's Testbook test. Testbook's SDK isn't in this project: the test is handed back
 * at once (loading, then success with the content) and the caller opens its web page.
 */
object TestBookHelper {
    fun launchTest(dataManager: DataManager?, courseId: Int?, content: ContentBaseModel, callback: (Resource<Pair<Boolean, ContentBaseModel>>) -> Unit) {
        callback(Resource.loading())
        content.courseId = courseId ?: content.courseId
        callback(Resource.success(Pair(!dataManager?.accessToken.isNullOrEmpty(), content)))
    }
}
