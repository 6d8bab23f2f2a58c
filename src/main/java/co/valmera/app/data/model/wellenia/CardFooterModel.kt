package co.valmera.app.data.model.wellenia

/** A card's footer: an icon and heading, or a text followed by one or two epoch times (ms; -1 for none). */
class CardFooterModel {
    var icon: String? = null
    var heading: String? = null
    var text1: String? = null
    var epoch1: Long? = null
    var epoch2: Long? = null
    var txt: String? = null
    var deeplink: co.valmera.app.data.model.common.deeplink.DeeplinkModel? = null
}
