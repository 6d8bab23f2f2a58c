/*
 * Wraps a DeeplinkResponseData under data, null until read, so a reader checks it before reaching
 * the deeplink.
 */
package co.valmera.app.data.model.common.deeplink;

public class DeeplinkResponseModel {

    private DeeplinkResponseData data;

    public DeeplinkResponseData getData() {
        return data;
    }

    public void setData(DeeplinkResponseData data) {
        this.data = data;
    }
}
