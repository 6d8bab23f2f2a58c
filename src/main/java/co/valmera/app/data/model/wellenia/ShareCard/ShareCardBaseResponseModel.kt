/*
 * Wraps a ShareCardModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.ShareCard

class ShareCardBaseResponseModel
{
    var data: ShareCardModel? = null
}
