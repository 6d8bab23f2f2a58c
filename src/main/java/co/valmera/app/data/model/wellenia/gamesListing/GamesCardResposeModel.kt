/*
 * Wraps a GamesModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.gamesListing

class GamesCardResposeModel
{
    var data: GamesModel? = null
}
