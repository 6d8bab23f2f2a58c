/*
 * Wraps an InfoTwoModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.Info

class InfoBaseResponseModel
{
    var data: InfoTwoModel? = null
}
