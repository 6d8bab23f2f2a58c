/*
 * Describes an info card with a title, a heading and a sub-heading with its icon, a foreground and
 * a background image URL, an emblem and a view-all link.
 */
package co.valmera.app.data.model.wellenia.Info

class InfoTwoModel
{
    var title: String? = null
    var heading: String? = null
    var subHeading: String? = null
    var subHeadingIcon: String? = null
    var imageUrl: String? = null
    var bgImageUrl: String? = null
    var emblem: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var viewAll: co.valmera.app.data.model.wellenia.EmblemModel? = null
}
