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

    fun getVideoFilters(token: String?) = getMarketingTemplateCategories(token)

    fun deleteVideoTemplate(token: String?, videoId: String?) = deleteMarketingVideo(token, videoId)

    fun getPosterFilterTags(token: String?) = getPosterCategories(token)

    fun verifyOtp(accessToken: String?, body: JsonObject?) = verifyIdentity(accessToken, body)

    fun verifyEmailOtp(accessToken: String?, body: JsonObject?) = verifyEmail(accessToken, body)

    /** Whether an e-mail address is already registered (GET v3/users/verify/{emailID}). */
    fun verifyEmail(accessToken: String?, email: String?) = verifyEmailStatus(accessToken, email)

    fun getTermsAndConditions(accessToken: String?) = getBankTnc(accessToken)

    fun acceptRejectAnnouncement(accessToken: String?, body: JsonObject?) = updateAnnouncement(accessToken, body)

    fun getBatchesList(accessToken: String?, limit: Int, offset: Int, search: String?, sortBy: String?, studentId: Int?, isArchive: Int?) =
        getBatchesListing(accessToken, limit, offset, search, sortBy, studentId, isArchive)

    /** Access is restricted for a sub-admin (primary) while the institute's sub-admin settings are on (secondary). */
    fun getPrimaryAccessFlag() = getIsSubAdmin()

    fun getSecondaryAccessFlag() = getSubAdminSettingsEnabled()
}
