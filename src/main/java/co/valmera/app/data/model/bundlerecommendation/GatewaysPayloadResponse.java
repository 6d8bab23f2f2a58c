/*
 * Wraps the gateway-method payload under data, which a caller must null-check before reading.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class GatewaysPayloadResponse {

    private GatewaysPayloadData data;

    public GatewaysPayloadData getData() {
        return data;
    }

    public void setData(GatewaysPayloadData data) {
        this.data = data;
    }
}
