/*
 * Wraps a SafetyNetResponse under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.safetynet

class SafetyNetBaseResponseModel
{
    var data: SafetyNetResponse? = null
}
