/*
 * Holds the list of payment methods; with no setter here, nothing in this class fills the list, so
 * it is null until read.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class GatewaysPayloadData {
    private java.util.ArrayList<GatewayMethodModel> gatewayMethods;

    public java.util.ArrayList<GatewayMethodModel> getGatewayMethods() {
        return gatewayMethods;
    }
}
