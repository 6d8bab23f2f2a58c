/*
 * Wraps a DynamicMyScheduleCardDataModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.revampModels

class DynamicScheduleCardResponseModel
{
    var data: DynamicMyScheduleCardDataModel? = null
}
