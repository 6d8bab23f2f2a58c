/*
 * Nests the terms text one level down under data; both levels are null until read.
 */
package co.valmera.app.data.model.editProfile

class TermsAndConditionResponseModel {
    var data: Data? = null

    class Data {
        var terms: String? = null
    }
}
