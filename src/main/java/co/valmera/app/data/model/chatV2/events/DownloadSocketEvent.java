package co.valmera.app.data.model.chatV2.events;

import downloads.DownloadEntity;

/** A download's new state, with its stored record (null when none is stored). */
public class DownloadSocketEvent extends BaseSocketEvent {
    private final int state;
    private final DownloadEntity details;

    public DownloadSocketEvent(int state, DownloadEntity details) {
        this.state = state;
        this.details = details;
    }

    public int getState() {
        return state;
    }

    public DownloadEntity getDetails() {
        return details;
    }

    /** The downloaded content's id, or null without a record. */
    public String getId() {
        return details == null ? null : details.getId();
    }
}
