/*
 * Wraps a DeviceAttestationData verdict in data, which stays null until it is assigned.
 */
package co.valmera.app.data.model.safetynet

class DeviceAttestationResponse {
    var data: DeviceAttestationData? = null
}
