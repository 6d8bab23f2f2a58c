package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

/** A call to action: its deeplink, and the prompt shown first when live credits are used up. */
class CTAModel {
    var text: String? = null
    var deeplink: DeeplinkModel? = null
    var creditsExhaustedPrompt: Prompt? = null

    class Prompt {
        var title: String? = null
        var message: String? = null
        var buttonText: String? = null
    }
}
