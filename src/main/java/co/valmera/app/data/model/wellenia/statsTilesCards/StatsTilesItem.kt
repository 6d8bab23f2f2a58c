package co.valmera.app.data.model.wellenia.statsTilesCards

/** One tile of a stats tiles card: a value, its label, and where a tap leads. */
class StatsTilesItem {
    var heading: String? = null
    var subHeading: String? = null
    var iconUrl: String? = null
    var color: String? = null
    var bgColor: String? = null
    var deeplink: co.valmera.app.data.model.common.deeplink.DeeplinkModel? = null
}
