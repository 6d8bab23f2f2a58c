package co.valmera.app.data.model.wellenia

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.course.Label

/** One live class of a live card: title, thumbnail, its labels and where a tap leads. */
class LiveClassResponse {
    var heading: String? = null
    var imageUrl: String? = null
    var emblem1: Label? = null
    var emblem2: Label? = null
    var emblem3: Label? = null
    var emblem4: Label? = null
    var deeplink: DeeplinkModel? = null
}
