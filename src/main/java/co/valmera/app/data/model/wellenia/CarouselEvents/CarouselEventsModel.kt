/*
 * Holds a title and a list of CardResponseModel cards; both start null.
 */
package co.valmera.app.data.model.wellenia.CarouselEvents

class CarouselEventsModel {
    var title: String? = null
    var cards: ArrayList<co.valmera.app.data.model.wellenia.CardResponseModel>? = null
}
