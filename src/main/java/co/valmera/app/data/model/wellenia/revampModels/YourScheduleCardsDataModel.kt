/*
 * Pairs a cardQuery string with an ItemYourScheduleCardResponseModel; either one may be null.
 */
package co.valmera.app.data.model.wellenia.revampModels

class YourScheduleCardsDataModel {
    var cardQuery: String? = null
    var cardData: ItemYourScheduleCardResponseModel? = null
}
