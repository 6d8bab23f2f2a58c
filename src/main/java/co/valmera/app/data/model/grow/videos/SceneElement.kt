package co.valmera.app.data.model.grow.videos

import android.net.Uri

/** An image slot of a scene: the template variable it fills, its size, and the chosen image. */
class SceneElement {
    var variableName: String? = null
    var width: Int? = null
    var height: Int? = null
    @Transient
    var uri: Uri? = null
    @Transient
    var parentAdapterPosition: Int = 0
    @Transient
    var childAdapterPosition: Int = 0
}
