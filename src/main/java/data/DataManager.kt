package data

import api.ApiHelper
import app.prefs.PreferencesStore
import com.google.gson.JsonObject

/**
 * What screens reach of the app's data: the REST API ([ApiHelper]) and the stored preferences
 * ([PreferencesStore]). Callers that name an endpoint otherwise than [app.api.ApiService] get a
 * member under their name here that passes the call on.
 */
interface DataManager : ApiHelper, PreferencesStore {

    fun checkForceUpdate(orgCode: String?, versionName: String?) = getForceUpdate(orgCode, versionName)

    fun updateBatchInfo(token: String?, batchCode: String?, body: JsonObject?) = editBatch(token, batchCode, body)

    fun getBatchesList(token: String?, limit: Int, offset: Int, search: String?, sortBy: String?, studentId: Int?, isArchive: Int?) =
        getBatchesListing(token, limit, offset, search, sortBy, studentId, isArchive)

    fun postGraphQuery(body: JsonObject?) = queryCouponStudents(body)
}
