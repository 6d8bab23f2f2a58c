package co.valmera.app.data.model.safetynet

/** The server's verdict on this device's attestation. */
class DeviceAttestationData
