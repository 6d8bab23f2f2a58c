package co.valmera.app.data.model.wellenia.inlineVideo

/** One video of an inline video card. */
class InlineVideoItem {
    var title: String? = null
    var thumbnailUrl: String? = null
    var videoUrl: String? = null
    var deeplink: co.valmera.app.data.model.common.deeplink.DeeplinkModel? = null
}
