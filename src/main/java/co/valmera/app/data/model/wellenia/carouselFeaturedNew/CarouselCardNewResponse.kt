/*
 * Wraps a CarouselCardNew under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.carouselFeaturedNew

class CarouselCardNewResponse
{
    var data: CarouselCardNew? = null
}
