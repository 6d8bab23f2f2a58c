/*
 * Publishes download events on the application's socket event bus and reads or updates download
 * records through DataManager. Progress is sent as an OfflineDownloadProgressSocketEvent that
 * wraps a nested JSON object, and state changes are written to storage before a
 * DownloadSocketEvent is sent. The class is a single injected instance, so every caller shares one
 * data manager and one bus.
 */
package download

import android.content.Context
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.chatV2.events.DownloadSocketEvent
import co.valmera.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.valmera.app.data.model.chatV2.events.OfflineDownloadProgressSocketEvent
import co.valmera.app.data.model.chatV2.events.SocketEventRxBus
import data.DataManager
import downloads.DownloadEntity
import com.google.gson.JsonObject as m_2
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DownloadSocketNotifier @Inject constructor(applicationContext: Context, dataManager: DataManager) {

    var appDataManager: DataManager = dataManager

    /**
     * The cast requires the application context to be a ValmeraApplication, or construction
     * fails with ClassCastException. Every send goes through ?., so a null bus drops events
     * silently.
     */
    var rxBus: SocketEventRxBus? = (applicationContext as ValmeraApplication).socketEventRxBus

    fun findDownload(uri: String): DownloadEntity? {
        return appDataManager.getDownloadByUrl(uri)
    }

    /**
     * Builds {"progress": {"state", "url", "progress"?, "id"?}}, and a null optional argument
     * leaves its key out rather than writing a JSON null. For example, sendProgressEvent(2, "u",
     * 0.5f) sends {"progress":{"state":2,"url":"u","progress":0.5}}.
     */
    fun sendProgressEvent(state: Int, url: String, progressValue: Float? = null, progressId: String? = null) {

        val jsonObj = m_2()
        val builder = m_2()
        builder.addProperty("state", state)
        builder.addProperty("url", url)
        if (progressValue != null) builder.addProperty("progress", progressValue.toDouble())
        if (progressId != null) builder.addProperty("id", progressId)

        jsonObj.add("progress", builder)

        val socketEvent = OfflineDownloadProgressSocketEvent(jsonObj)
        rxBus?.send(socketEvent)
    }

    /**
     * The update runs before the record is read back by id, so the event carries the stored values
     * after the change. The event is sent even when the update count is zero, and the count from
     * DataManager is returned unchanged.
     */
    fun recordDownload(id: String, state: Int, timeStamp: String, fileSize: Long) : Int? {
        val itemsUpdated = appDataManager.updateDownloadState(id, state, timeStamp, fileSize)

        val record = appDataManager.getDownloadById(id)
        val socketEvent = DownloadSocketEvent(state, record)
        rxBus?.send(socketEvent)

        return itemsUpdated
    }

    fun sendDownloadUpdate(canDownload: Boolean) {
        val socketEvent = DownloadUpdateSocketEvent(canDownload)
        rxBus?.send(socketEvent)
    }

    /**
     * Passes no id, so progress sent this way never has an "id" key.
     */
    fun sendProgress(state: Int, url: String, progressPercentage: Float?) {
        sendProgressEvent(state, url, progressPercentage)
    }
}
