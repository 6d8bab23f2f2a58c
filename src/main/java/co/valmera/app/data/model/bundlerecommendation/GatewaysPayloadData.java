package co.valmera.app.data.model.bundlerecommendation;

public class GatewaysPayloadData {
}
