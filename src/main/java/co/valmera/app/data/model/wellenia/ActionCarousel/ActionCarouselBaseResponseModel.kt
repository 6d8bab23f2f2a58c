/*
 * Wraps an ActionCarouselModel under a nullable data field that stays null until it is assigned.
 */
package co.valmera.app.data.model.wellenia.ActionCarousel

class ActionCarouselBaseResponseModel
{
    var data: ActionCarouselModel? = null
}
