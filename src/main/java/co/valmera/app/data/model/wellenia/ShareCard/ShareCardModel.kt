/*
 * Describes a share card with a title, a heading and sub-heading, a foreground and a background
 * image URL, two EmblemModel labels and a view-all link, all nullable.
 */
package co.valmera.app.data.model.wellenia.ShareCard

class ShareCardModel
{
    var title: String? = null
    var heading: String? = null
    var subHeading: String? = null
    var bgImageUrl: String? = null
    var emblem1: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var emblem2: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var imageUrl: String? = null
    var viewAll: co.valmera.app.data.model.wellenia.EmblemModel? = null
}
