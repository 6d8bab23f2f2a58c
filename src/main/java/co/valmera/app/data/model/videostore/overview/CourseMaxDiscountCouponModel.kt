package co.valmera.app.data.model.videostore.overview

/** The best coupon for a course, if it has one. */
class CourseMaxDiscountCouponModel {
    var data: Data? = null

    class Data {
        var optimumCouponModel: OptimumCouponModel? = null
    }

    class OptimumCouponModel {
        var hasCoupon: Int? = null
        var maxDiscount: Float = 0f
        var coupon: CouponsModel.Coupon? = null
    }
}
