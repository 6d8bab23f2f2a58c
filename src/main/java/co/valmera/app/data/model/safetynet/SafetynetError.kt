package co.valmera.app.data.model.safetynet

/** Why no attestation token could be had: one of CardTypes.AttestationError, or the API's status. */
class SafetynetError(var code: Int? = null, var message: String? = null)
