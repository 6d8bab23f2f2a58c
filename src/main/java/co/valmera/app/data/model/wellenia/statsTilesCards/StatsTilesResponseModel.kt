/*
 * Wraps a StatsTilesData under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.statsTilesCards

class StatsTilesResponseModel
{
    var data: StatsTilesData? = null
}
