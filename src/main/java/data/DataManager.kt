package data

import api.ApiHelper
import app.prefs.PreferencesStore

/**
 * What screens reach of the app's data: the REST API ([ApiHelper]) and the stored preferences
 * ([PreferencesStore]). Callers that name an endpoint otherwise than [app.api.ApiService] get a
 * member under their name here that passes the call on.
 */
interface DataManager : ApiHelper, PreferencesStore {

    fun checkForceUpdate(orgCode: String?, versionName: String?) = getForceUpdate(orgCode, versionName)

    suspend fun postSafetyNetData(token: String?, safetyNet: co.valmera.app.data.model.safetynet.SafetynetData) = verifyDevice(token, safetyNet)!!
}
