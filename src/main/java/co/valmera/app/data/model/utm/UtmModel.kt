package co.valmera.app.data.model.utm

class UtmModel {
    var utm_source: String? = null
    var utm_medium: String? = null
    var utm_campaign: String? = null
}
