/*
 * Wraps a RenleRelModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.renleRel

class RenleRelMainResponseModel
{
    var data: RenleRelModel? = null
}
