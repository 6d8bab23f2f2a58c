/*
 * Holds a toolbar title and the deeplink it opens; it has getters only, so nothing in this class
 * sets either field.
 */
package co.valmera.app.data.model.base;

public class ToolbarItem {
    private String title;
    private co.valmera.app.data.model.common.deeplink.DeeplinkModel deeplink;

    public String getTitle() {
        return title;
    }

    public co.valmera.app.data.model.common.deeplink.DeeplinkModel getDeeplink() {
        return deeplink;
    }
}
