/*
 * Wraps a CarouselCardsWithTextModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.CarouselCardsWithText

class CarouselCardsWithTextBaseResponseModel
{
    var data: CarouselCardsWithTextModel? = null
}
