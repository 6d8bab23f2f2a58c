/*
 * Heads a list of CardResponseModel cards with a title, heading, description and a view-all
 * EmblemModel.
 */
package co.valmera.app.data.model.wellenia.CarouselCardsWithText

class CarouselCardsWithTextModel {
    var title: String? = null
    var viewAll: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var heading: String? = null
    var description: String? = null
    var cards: ArrayList<co.valmera.app.data.model.wellenia.CardResponseModel>? = null
}
