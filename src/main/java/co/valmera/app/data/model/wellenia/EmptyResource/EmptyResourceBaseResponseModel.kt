/*
 * Wraps one CardResponseModel under data, so it reuses the generic card shape.
 */
package co.valmera.app.data.model.wellenia.EmptyResource

class EmptyResourceBaseResponseModel
{
    var data: co.valmera.app.data.model.wellenia.CardResponseModel? = null
}
