/*
 * Declares a class with no fields or methods, so its instances carry nothing.
 */
package co.valmera.app.data.model.wellenia.PaymentCarousel

class PaymentCarouselCardModel
