/*
 * Wraps a FocusContentModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.FocusContent

class FocusContentBaseResponseModel
{
    var data: FocusContentModel? = null
}
