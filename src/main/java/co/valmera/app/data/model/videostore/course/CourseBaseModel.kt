package co.valmera.app.data.model.videostore.course

/** A course as listed on a card: id, name, image and price. */
class CourseBaseModel {
    var id: Int? = null
    var name: String? = null
    var imageUrl: String? = null
    var price: Float? = null
    var discount: Float? = null
}
