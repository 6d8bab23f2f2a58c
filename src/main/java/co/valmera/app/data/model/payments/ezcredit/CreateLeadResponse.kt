/*
 * Nests an optional lead_link string inside an optional Data object.
 */
package co.valmera.app.data.model.payments.ezcredit

class CreateLeadResponse {
    var data: Data? = null

    class Data {
        var lead_link: String? = null
    }
}
