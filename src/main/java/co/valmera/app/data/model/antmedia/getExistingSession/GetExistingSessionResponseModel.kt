/*
 * Wraps one ExistingData as data, which stays null unless something sets it.
 */
package co.valmera.app.data.model.antmedia.getExistingSession

class GetExistingSessionResponseModel {
    var data: ExistingData? = null
}
