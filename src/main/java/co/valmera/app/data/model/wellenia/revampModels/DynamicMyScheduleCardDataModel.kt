/*
 * Holds an Int index and a list of YourScheduleCardsDataModel entries, both nullable.
 */
package co.valmera.app.data.model.wellenia.revampModels

class DynamicMyScheduleCardDataModel
{
    var index: Int? = null
    var yourScheduleCards: ArrayList<YourScheduleCardsDataModel>? = null
}
