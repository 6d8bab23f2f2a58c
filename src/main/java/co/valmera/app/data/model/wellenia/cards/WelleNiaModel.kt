/*
 * Holds one dynamic card: its type name, its fetched model wrapped in DynamicCardData, and its
 * loading and error flags.
 */
package co.valmera.app.data.model.wellenia.cards

class WelleNiaModel
{
    var type: CardType? = null
    var data: DynamicCardData? = null
    var isLoading: Boolean? = null
    var hasError: Boolean? = null
    var newPosition: Int? = null
    // oldPosition is non-null and starts at -1, while newPosition starts null.
    var oldPosition: Int = -1
    var renderedData: String? = null
    var query: String = ""
    var cacheKey: String = ""
    var refreshFlag: Int? = null

    class CardType {
        var name: String? = null
    }
}
