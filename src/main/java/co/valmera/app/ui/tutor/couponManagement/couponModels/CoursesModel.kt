package co.valmera.app.ui.tutor.couponManagement.couponModels

/** A course that a coupon applies to. */
class CoursesModel {
    var id: Int? = null
    var name: String? = null
    var price: Float = 0f
    var discount: Float = 0f
    var imageUrl: String? = null
    var createdBy: CreatedBy? = null

    class CreatedBy {
        var name: String? = null
    }
}
