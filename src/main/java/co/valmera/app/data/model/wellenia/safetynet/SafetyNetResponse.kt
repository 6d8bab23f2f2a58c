/*
 * Holds an API key, a nonce, a project id and an Int Play Integrity switch.
 */
package co.valmera.app.data.model.wellenia.safetynet

class SafetyNetResponse
{
    var apiKey: String? = null
    var nonce: String? = null
    var isPlayIntegrityOn: Int? = null
    var projectId: String? = null
}
