package co.valmera.app.data.model.videostore.overview

/** A resold course's price split: selling price, the reseller's and the owner's share, charges. */
class PriceBreakupModel {
    var sellingPrice: String? = null
    var yourShare: String? = null
    var ownerShare: String? = null
    var handlingCharges: String? = null
}
