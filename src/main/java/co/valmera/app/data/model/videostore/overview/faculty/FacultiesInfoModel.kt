package co.valmera.app.data.model.videostore.overview.faculty

/** A faculty (co-owner) of a course; id -11 is the "add faculty" row. */
class FacultiesInfoModel {
    var id: Int? = null
    var name: String? = null
    var imageUrl: String? = null
    var role: String? = null
}
