/*
 * A template's id, title, thumbnail and type, plus its text Variables and its Scenes of image
 * slots.
 */
package co.valmera.app.data.model.grow.videos

class VideoTemplate {
    var templateId: String? = null
    var title: String? = null
    var thumbnailUrl: String? = null
    var type: String? = null
    var variables: ArrayList<Variable>? = null
    var scenes: ArrayList<Scene>? = null
}
