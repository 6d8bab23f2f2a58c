package co.valmera.app.data.model.videostore.course

/** One validity option of a course, e.g. "6 months" at its price. */
class MultipleValidityModel {
    var id: Int? = null
    var text: String? = null
    var price: String? = null
    var isPromoted: Int? = null
}
