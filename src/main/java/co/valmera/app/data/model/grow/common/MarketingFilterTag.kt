package co.valmera.app.data.model.grow.common

/** A filter tag of the marketing collateral: a poster category ([id]) or a video template type ([category]). */
class MarketingFilterTag {
    var id: Int? = null
    var category: String? = null
    var isSelected: Boolean = false
}
