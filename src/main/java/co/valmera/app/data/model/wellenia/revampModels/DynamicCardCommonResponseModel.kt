/*
 * Wraps a DynamicCardCommonDataModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.revampModels

class DynamicCardCommonResponseModel
{
    var data: DynamicCardCommonDataModel? = null
}
