package co.valmera.app.data.model.safetynet

/** An attestation sent to the server: the SafetyNet / Play Integrity token, or the error instead. */
class SafetynetData(var data: String? = null, var nonce: String? = null, var error: SafetynetError? = null)
