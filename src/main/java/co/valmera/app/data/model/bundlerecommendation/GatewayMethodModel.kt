package co.valmera.app.data.model.bundlerecommendation

/** A way to pay offered at checkout: its gateway code and the name shown. */
class GatewayMethodModel {
    var code: String? = null
    var name: String? = null
    var icon: String? = null
}
