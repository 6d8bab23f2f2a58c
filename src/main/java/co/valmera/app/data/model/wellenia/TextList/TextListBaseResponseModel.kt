/*
 * Wraps a TextListModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.TextList

class TextListBaseResponseModel
{
    var data: TextListModel? = null
}
