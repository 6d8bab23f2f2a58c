package co.valmera.app.data.model.videostore.overview

/** The answer to applying or removing a course coupon: its code and message, or the errors met. */
class CourseCouponApplyModel {
    var data: Data? = null
    var errors: ArrayList<GraphError>? = null

    class Data {
        var code: String? = null
        var redeemId: String? = null
        var message: String? = null
    }

    class GraphError {
        var message: String? = null
    }
}
