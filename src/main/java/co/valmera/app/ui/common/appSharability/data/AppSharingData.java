package co.valmera.app.ui.common.appSharability.data;

/** One app-sharing prompt of the institute's settings, shown once per sharingId. */
public class AppSharingData {

    private String sharingId;

    public String getSharingId() {
        return sharingId;
    }

    public void setSharingId(String sharingId) {
        this.sharingId = sharingId;
    }
}
