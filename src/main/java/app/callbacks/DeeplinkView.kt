/*
 * Declares the screen-side operations a deeplink handler can call: opening one deeplink, a pair,
 * or one in a new task, opening URLs and courses, refreshing or updating schedule cards, showing
 * the call-help sheet, and tracking a deeplink along with the parameters removed from it. Every
 * deeplink argument is nullable, so implementers must handle null.
 */
package app.callbacks

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel
import data.DataManager
import java.util.HashMap

interface DeeplinkView {
    fun clearBackStack()
    fun openDeeplink(deeplinkModel: DeeplinkModel?)
    fun openDeeplinkNewTask(
        deeplinkModel: DeeplinkModel?,
        finishPredecessor: Boolean
    )
    fun openDeeplinkPair(
        deeplinkModel: DeeplinkModel?,
        finalDeeplink: DeeplinkModel?
    )

    fun openUrl(url: String?, title:String?)
    fun getDataManager(): DataManager?
    fun openCourse(courseId: Long, free: Boolean)
    fun refreshCards()

    fun onScheduleItemUpdated(adapterPosition: Int, updatedData: YourScheduleCardsDataModel?)

    fun trackDeeplink(deeplinkModel: DeeplinkModel?, removedParams: HashMap<String, Any>)

    /** Shows the call-help sheet a card's CALL_HELP deeplink carries. */
    fun showCallHelp(callHelpData: co.valmera.app.data.model.tabs.CallHelpModel)
}
