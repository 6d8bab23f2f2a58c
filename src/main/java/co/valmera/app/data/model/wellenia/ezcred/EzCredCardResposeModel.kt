/*
 * Wraps an EzCredCardModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.ezcred

class EzCredCardResposeModel
{
    var data: EzCredCardModel? = null
}
