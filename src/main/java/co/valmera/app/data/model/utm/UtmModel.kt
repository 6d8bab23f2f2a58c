/*
 * Serializable holder for the UTM campaign fields plus an anid value, each nullable.
 */
package co.valmera.app.data.model.utm

class UtmModel : java.io.Serializable {
    var utm_term: String? = null
    var utm_source: String? = null
    var utm_medium: String? = null
    var utm_content: String? = null
    var utm_campaign: String? = null
    var anid: String? = null
}
