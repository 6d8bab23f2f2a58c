package co.valmera.app.data.model.grow.videos

/** A video the tutor made from a template. */
class MyVideoTemplateModel {
    var videoId: String? = null
}
