/*
 * Wraps an InlineVideoModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.inlineVideo

class InlineVideoResponseModel
{
    var data: InlineVideoModel? = null
}
