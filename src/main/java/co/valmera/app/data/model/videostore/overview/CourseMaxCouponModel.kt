package co.valmera.app.data.model.videostore.overview

/** The best coupon of a course as stored for the course card. */
data class CourseMaxCouponModel(
    var entityId: Int? = null,
    var orgName: String? = null,
    var itemId: Int? = null,
    var itemPrice: String? = null,
    var internalPrice: String? = null,
    var itemName: String? = null,
    var hasCoupon: Int? = null,
    var maxDiscount: Int? = null,
    var couponName: String? = null
)
