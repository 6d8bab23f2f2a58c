package co.valmera.app.data.model.chatV2.events;

import com.google.gson.JsonObject;

/** A download's progress: {"progress": {state, url, progress?, id?}}. */
public class OfflineDownloadProgressSocketEvent extends BaseSocketEvent {
    private final JsonObject data;

    public OfflineDownloadProgressSocketEvent(JsonObject data) {
        this.data = data;
    }

    public JsonObject getData() {
        return data;
    }
}
