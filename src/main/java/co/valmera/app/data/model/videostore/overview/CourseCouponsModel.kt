package co.valmera.app.data.model.videostore.overview

/** A course's coupons: the coupon strip's label and the coupons with their price rows. */
class CourseCouponsModel {
    var data: Data? = null

    class Data {
        var label: CouponLabelModel? = null
        var couponsList: ArrayList<CouponsModel>? = null
        var inVisibleCouponCount: Int? = null
    }
}
