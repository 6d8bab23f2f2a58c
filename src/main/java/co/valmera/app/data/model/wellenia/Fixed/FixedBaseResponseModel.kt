/*
 * Wraps a FixedModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.Fixed

class FixedBaseResponseModel
{
    var data: FixedModel? = null
}
