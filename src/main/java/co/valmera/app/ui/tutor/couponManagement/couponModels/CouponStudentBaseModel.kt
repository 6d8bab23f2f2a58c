package co.valmera.app.ui.tutor.couponManagement.couponModels

/** A graph-api answer about one coupon (its courses), or the errors the query met. */
class CouponStudentBaseModel {
    var data: Data? = null
    var errors: ArrayList<GraphError>? = null

    class Data {
        var coupon: Coupon? = null
    }

    class Coupon {
        var name: String? = null
        var couponType: Int? = null
        var courseCount: Int? = null
        var minimumCartValueAllowed: Double? = null
        var courses: ArrayList<CoursesModel>? = null
    }

    class GraphError {
        var message: String? = null
    }
}
