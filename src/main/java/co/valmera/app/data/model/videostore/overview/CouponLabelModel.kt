package co.valmera.app.data.model.videostore.overview

/** The coupon strip: its text, the applied code, its link and the buy button. */
class CouponLabelModel {
    var text: String? = null
    var code: String? = null
    var redeemId: String? = null
    var image: String? = null
    var linkText: String? = null
    var linkTextColor: String? = null
    var secondaryText: String? = null
    var secondaryTextColor: String? = null
    var hyperLink: String? = null
    var hyperLinkColor: String? = null
    var submitButton: SubmitButton? = null

    class SubmitButton {
        var text: String? = null
        var value: Long? = null
    }
}
