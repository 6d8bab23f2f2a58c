/*
 * Lists InlineVideoItem entries under a title and a view-all link; autoPlay and isVertical are
 * nullable Booleans.
 */
package co.valmera.app.data.model.wellenia.inlineVideo

class InlineVideoModel {
    var title: String? = null
    var viewAll: co.valmera.app.data.model.wellenia.EmblemModel? = null
    var contents: ArrayList<InlineVideoItem>? = null
    var autoPlay: Boolean? = null
    var isVertical: Boolean? = null
}
