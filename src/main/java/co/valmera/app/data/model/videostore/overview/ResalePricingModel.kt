package co.valmera.app.data.model.videostore.overview

/** What a reseller may charge for a course: the minimum price and the reseller's share. */
class ResalePricingModel {
    var resellerMinimumPrice: Float? = null
    var resellerShare: String? = null
    var description: String? = null
    var minPrice: String? = null
    var priceShare: String? = null
}
