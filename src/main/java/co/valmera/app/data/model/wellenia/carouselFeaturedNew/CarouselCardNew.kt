/*
 * Holds a title and a list of CarouselCardItemNew items; both start null.
 */
package co.valmera.app.data.model.wellenia.carouselFeaturedNew

class CarouselCardNew {
    var title: String? = null
    var items: ArrayList<CarouselCardItemNew>? = null
}
