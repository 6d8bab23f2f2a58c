/*
 * Wraps a PaymentCarouselCardModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.PaymentCarousel

class PaymentCarouselBaseResponseModel
{
    var data: PaymentCarouselCardModel? = null
}
