package co.valmera.app.data.model.grow.videos

/** A video the tutor made from a template. */
class MyVideoTemplateModel {
    var videoId: String? = null
    var status: Int? = null
    var videoTitle: String? = null
    var videoUrl: String? = null
    var shareText: String? = null
    var thumbnailUrl: String? = null
    var categoryType: String? = null
}
