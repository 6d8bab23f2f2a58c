/*
 * Wraps a CarouselFeaturedCardModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.CarouselFeaturedCard

class CarouselFeaturedCardBaseResponseModel
{
    var data: CarouselFeaturedCardModel? = null
}
