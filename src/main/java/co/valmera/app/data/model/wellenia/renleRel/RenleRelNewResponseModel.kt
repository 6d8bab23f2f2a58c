/*
 * Wraps a RenleRelModelNew under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.renleRel

class RenleRelNewResponseModel
{
    var data: RenleRelModelNew? = null
}
