package co.valmera.app.data.model.grow.videos

/** A page of video templates. */
class GarteVia {
    var status: String? = null
    var garteVia: ArrayList<VideoTemplate>? = null
    var toClear: Boolean? = null
}
