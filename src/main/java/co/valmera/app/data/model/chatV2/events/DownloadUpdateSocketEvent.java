package co.valmera.app.data.model.chatV2.events;

/** Whether downloads may go on; when not, the downloaded items were deleted. */
public class DownloadUpdateSocketEvent extends BaseSocketEvent {
    private final boolean canDownload;

    public DownloadUpdateSocketEvent(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public boolean getCanDownload() {
        return canDownload;
    }

    public boolean isDeleted() {
        return !canDownload;
    }
}
