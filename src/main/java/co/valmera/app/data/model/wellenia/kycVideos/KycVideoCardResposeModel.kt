/*
 * Wraps a KycVideoModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.kycVideos

class KycVideoCardResposeModel
{
    var data: KycVideoModel? = null
}
