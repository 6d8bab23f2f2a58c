/*
 * A video entry's nullable id, title and URL; FreeResourceData lists these.
 */
package co.valmera.app.data.model.resources

class YoutubeItemModel {
    var id: Int? = null
    var title: String? = null
    var url: String? = null
}
