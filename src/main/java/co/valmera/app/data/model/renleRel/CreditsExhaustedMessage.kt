package co.valmera.app.data.model.renleRel

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** The message shown when the institute's recording credits run out, with its recharge link. */
class CreditsExhaustedMessage : java.io.Serializable {
    val text: String? = null
    val rechargeCta: RechargeCta? = null

    class RechargeCta : java.io.Serializable {
        val text: String? = null
        val deeplink: DeeplinkModel? = null
    }
}
