/*
 * Wraps an ItemYourScheduleCardsDataModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.revampModels

class ItemYourScheduleCardResponseModel {
    var data: ItemYourScheduleCardsDataModel? = null
}
