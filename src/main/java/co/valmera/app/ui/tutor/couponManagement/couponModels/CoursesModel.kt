package co.valmera.app.ui.tutor.couponManagement.couponModels

/** A course that a coupon applies to. */
class CoursesModel {
    var id: Int? = null
    var name: String? = null
    var price: Double? = null
    var discount: Double? = null
    var imageUrl: String? = null
}
