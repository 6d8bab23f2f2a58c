/*
 * Describes a games listing with a title, headings and a view-all link above its list of contents.
 */
package co.valmera.app.data.model.wellenia.gamesListing

class GamesModel {
    var title: String? = null
    var viewAll: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var heading: String? = null
    var subHeading: String? = null
    var contents: ArrayList<GamesData>? = null

    /**
     * One game entry has a title, a description, an icon and a CTA EmblemModel, which carries its
     * deeplink.
     */
    class GamesData {
        var title: String? = null
        var description: String? = null
        var icon: String? = null
        var cta: co.valmera.app.data.model.wellenia.EmblemModel? = null
    }
}
