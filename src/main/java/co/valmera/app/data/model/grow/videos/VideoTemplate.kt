package co.valmera.app.data.model.grow.videos

class VideoTemplate {
    var templateId: String? = null
}
