package co.valmera.app.data.model.videostore.overview

/** A price row: its label and its written value. */
class CouponPriceDetail {
    var label: String? = null
    var value: String? = null
}
