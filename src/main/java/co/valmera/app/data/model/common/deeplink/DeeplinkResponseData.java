/*
 * Holds one DeeplinkModel and is itself Serializable, so the DeeplinkModel inside it is written
 * through that class's own read and write methods.
 */
package co.valmera.app.data.model.common.deeplink;

public class DeeplinkResponseData implements java.io.Serializable {

    private DeeplinkModel deeplink;

    public DeeplinkModel getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(DeeplinkModel deeplink) {
        this.deeplink = deeplink;
    }
}
