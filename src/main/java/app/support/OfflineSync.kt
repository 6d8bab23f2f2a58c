package app.support

import co.valmera.app.ui.common.offline.manager.OfflineManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager

/** Sends content activity recorded while offline, on the caller's thread. */
object OfflineSync {

    /**
     * Posts [items] as one list (downloads to their own endpoint); once the server has them, the
     * stored list is cleared and [onSynced] runs.
     */
    @JvmStatic
    fun syncOfflineItems(dataManager: DataManager, offlineManager: OfflineManager?, items: List<JsonObject>, isDownload: Boolean, onSynced: (() -> Unit)?) {
        if (items.isEmpty()) return
        val body = JsonObject().apply { add("activities", JsonArray().apply { items.forEach { add(it) } }) }
        val call = if (isDownload) dataManager.submitOfflineDownloadActivity(dataManager.getAccessToken(), body)
        else dataManager.postOfflineActivity(dataManager.getAccessToken(), body)
        if (call?.execute()?.isSuccessful == true) {
            dataManager.setOfflineActivities(null)
            onSynced?.invoke()
        }
    }
}
