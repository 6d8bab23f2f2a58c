package co.valmera.app.data.model.grow.videos

/** One scene of a video template: its preview and the image slots the tutor fills. */
class Scene {
    var scenePreview: String? = null
    var sceneElements: ArrayList<SceneElement>? = null
}
