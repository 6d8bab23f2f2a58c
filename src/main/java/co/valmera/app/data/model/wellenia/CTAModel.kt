package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** A call to action: its text and the deeplink it opens. */
class CTAModel {
    var text: String? = null
    var deeplink: DeeplinkModel? = null
}
