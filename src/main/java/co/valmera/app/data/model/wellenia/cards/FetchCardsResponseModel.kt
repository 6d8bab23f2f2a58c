/*
 * Nests the card list as data.withAuth.cards, where each entry is a WelleNiaModel for one card,
 * next to an Int flag named isFromRenderedData.
 */
package co.valmera.app.data.model.wellenia.cards

class FetchCardsResponseModel
{
    var data: Data? = null

    class Data {
        var withAuth: WithAuth? = null
        var isFromRenderedData: Int? = null
    }

    class WithAuth {
        var cards: ArrayList<WelleNiaModel>? = null
    }
}
