/*
 * Describes a card with a title, a heading and sub-heading, a heading icon, a foreground and a
 * background image URL and two EmblemModel labels, all nullable.
 */
package co.valmera.app.data.model.wellenia.ezcred

class EzCredCardModel {
    var title: String? = null
    var heading: String? = null
    var subHeading: String? = null
    var imageUrl: String? = null
    var bgImageUrl: String? = null
    var headingIcon: String? = null
    var emblem: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var emblem1: co.valmera.app.data.model.wellenia.EmblemModel? = null
}
