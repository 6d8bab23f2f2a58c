/*
 * Wraps a StatsCardModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.StatsCard

class StatsCardBaseResponseModel
{
    var data: StatsCardModel? = null
}
