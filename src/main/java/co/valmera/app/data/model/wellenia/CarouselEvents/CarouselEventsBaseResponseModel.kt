/*
 * Wraps a CarouselEventsModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.CarouselEvents

class CarouselEventsBaseResponseModel
{
    var data: CarouselEventsModel? = null
}
