/*
 * Wraps a StaggeredTextModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.StaggeredText

class StaggeredTextBaseResponseModel
{
    var data: StaggeredTextModel? = null
}
