package co.valmera.app.data.model.videostore.overview

/** One coupon of a course with the price rows it gives (the last row is the total). */
class CouponsModel {
    var coupon: Coupon? = null
    var priceDetails: ArrayList<CouponPriceDetail>? = null

    class Coupon {
        var code: String? = null
        var name: String? = null
        var text: String? = null
        var expiresAt: String? = null
        var redeemId: String? = null
    }
}
