/*
 * Holds one styled label or button, with text, colours, icon, value, strike flag and an optional
 * deeplink, and many card models reuse it.
 */
package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

class EmblemModel {
    var text: String? = null
    var color: String? = null
    var bgColor: String? = null
    var icon: String? = null
    var deeplink: DeeplinkModel? = null
    var value: String? = null
    var isTextStrike: Boolean? = null
}
