/*
 * Wraps a ContentCarouselModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.ContentCarousel

class ContentCarouselBaseResponseModel
{
    var data: ContentCarouselModel? = null
}
