package co.valmera.app.data.model.common.deeplink;

public class DeeplinkModel {
}
