/*
 * Describes a shared card section with a title, a description, their colours, an image, a
 * background colour, a CTA emblem and a list of CardResponseModel cards.
 */
package co.valmera.app.data.model.wellenia.revampModels

class DynamicCardCommonDataModel
{
    var title: String? = null
    var description: String? = null
    var color: String? = null
    var descriptionColor: String? = null
    var imageUrl: String? = null
    var bgColor: String? = null
    var cta: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var cards: ArrayList<co.valmera.app.data.model.wellenia.CardResponseModel>? = null
}
