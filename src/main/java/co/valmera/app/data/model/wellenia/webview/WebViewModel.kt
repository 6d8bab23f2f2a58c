/*
 * Describes an embedded web page card with a title, a view-all link, a URL, a Float height and a
 * cache key.
 */
package co.valmera.app.data.model.wellenia.webview

class WebViewModel {
    var title: String? = null
    var viewAll: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var url: String? = null
    var height: Float? = null
    var cacheKey: String? = null
}
