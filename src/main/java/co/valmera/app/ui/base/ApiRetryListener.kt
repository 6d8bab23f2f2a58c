/*
 * Lets a screen's logic call its host without the host implementing anything, since every member
 * has a default body. Errors, loading and retries each funnel through one member (handleError,
 * showLoading and onRetry), so overriding that one member catches all of its aliases. The
 * remaining members return fixed defaults: false, null, true for the network check, or empty
 * collections and models.
 */
package co.valmera.app.ui.base

import android.os.Bundle
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import permissions.Permission

/**
 * What a screen's presenter or view model hands to its activity: a failed call to offer again
 * ([handleError]), the call sent again when the user retries ([onRetry], which passes it to the
 * retry hooks that implementers name otherwise), and loading. Every member has a default body;
 * the other names of one member pass on to it.
 */
interface ApiRetryListener {

    /**
     * One retry runs eleven hooks in this fixed order, from retryApiCall to onReceiveResult, so an
     * implementer that overrides several sees each one run per retry. onBackEvent is not among
     * them, and overriding onRetry itself bypasses all of them.
     */
    fun onRetry(bundle: Bundle?, tag: String?) {
        retryApiCall(bundle, tag)
        retryApi(bundle, tag)
        handleApiRetry(bundle, tag)
        handleApiRequest(bundle, tag)
        onApiRetry(bundle, tag)
        onNavigationEvent(bundle, tag)
        retryRequest(bundle, tag)
        handleApiResult(bundle, tag)
        showMessage(bundle, tag)
        onApiResult(bundle, tag)
        onReceiveResult(bundle, tag)
    }

    fun retryApiCall(bundle: Bundle?, tag: String?) {}
    fun retryApi(bundle: Bundle?, tag: String?) {}
    fun handleApiRetry(bundle: Bundle?, tag: String?) {}
    fun handleApiRequest(bundle: Bundle?, tag: String?) {}
    fun onApiRetry(bundle: Bundle?, tag: String?) {}
    fun onNavigationEvent(bundle: Bundle?, tag: String?) {}
    /**
     * Not called by onRetry, and it does nothing unless overridden.
     */
    fun onBackEvent(bundle: Bundle?, tag: String?) {}

    /**
     * This is where every error alias in this interface ends up, including handleThrowable,
     * handleException and showApiError. BaseActivity2 overrides it to post an error event, which
     * BaseActivity shows as a retry dialog.
     */
    fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) {}
    fun handleApiError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun onApiError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun showError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun handleRetrofitError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun handleRetrofitErrorWithBundle(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun handleRetryableError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)

    /**
     * The four loading aliases that follow all end here.
     */
    fun showLoading(show: Boolean) {}
    fun setLoading(show: Boolean) = showLoading(show)
    fun setBaseLoading(show: Boolean) = showLoading(show)
    fun setProgressVisible(show: Boolean) = showLoading(show)
    fun setProgressVisibility(show: Boolean) = showLoading(show)
    fun retryRequest(bundle: Bundle?, tag: String?) {}
    fun handleApiResult(bundle: Bundle?, tag: String?) {}
    fun handleThrowable(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun handleException(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)

    fun showMessage(bundle: Bundle?, tag: String?) {}
    /**
     * By default every name is dropped and an empty array is returned, whatever is asked for.
     */
    fun checkPermissions(vararg permissions: String?): Array<Permission?> = arrayOf()
    /**
     * Defaults to connected; isConnected reads this.
     */
    fun isNetworkAvailable(): Boolean = true
    fun getParentOrganizationDetails(): OrganizationDetails? = null
    /**
     * This role check and the other flag checks default to false until an implementer answers
     * them.
     */
    fun isTutor(): Boolean = false
    fun getHelpVideos(): ArrayList<HelpVideoData> = arrayListOf()
    fun isRequestBlocked(): Boolean = false
    fun isFeatureEnabled(): Boolean = false
    fun setShown(show: Boolean) {}
    fun isRestricted(): Boolean = false
    fun isVerified(): Boolean = false
    fun onApiResult(bundle: Bundle?, tag: String?) {}
    fun showApiError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun onReceiveResult(bundle: Bundle?, tag: String?) {}
    fun isFlagBase(): Boolean = false
    fun clearBase() {}
    fun isLoggedInBase(): Boolean = false
    fun getOrganizationDetailsSecondary(): OrganizationDetails? = null
    fun updateOrg(org: String?) {}
    fun handleAction(value: Int?, url: String?, params: String?, headers: String?, string: String?) {}
    fun setStateFlag(isNew: Boolean) {}
    fun setToggleFlag(audio: Boolean) {}
    fun updateCode(code: Int?) {}
    fun isReadyBase(): Boolean = false
    fun isEnabledBase(): Boolean = false
    fun isVisibleBase(): Boolean = false
    /**
     * Both permission lookups default to empty; BaseActivity2 maps each name through
     * Permission.fromManifestPermission instead.
     */
    fun getPermissionsList(vararg permissions: String): MutableList<Permission> = mutableListOf()
    fun getPermissionsArray(vararg permissions: String): Array<Permission> = emptyArray()
    fun getOrganizationDetails(): OrganizationDetails? = null
    /**
     * By default this returns a fresh empty model, never null, and getLoggedInUser returns the
     * same.
     */
    fun getUserBaseModel(): UserBaseModel = UserBaseModel()
    fun isActiveBase(): Boolean = false
    fun isValidBase(): Boolean = false
    fun refreshBase() {}
    fun applyGuestUser(userData: AllUserData?) {}
    fun applyTutorUser(userData: AllUserData?) {}
    fun applyStudentUser(userData: AllUserData?) {}
    fun applyParentUser(userData: AllUserData?) {}
    fun applyUserCommon(userData: AllUserData?) {}
    fun applyOrgSettings(organizationDetails: OrganizationDetails?) {}
    /**
     * Unlike getUserBaseModel, this defaults to null.
     */
    fun getUser(): UserBaseModel? = null
    fun isLoggedIn(): Boolean = false
    fun isStudent(): Boolean = false
    fun isAdmin(): Boolean = false
    fun hasAdminRights(): Boolean = false
    fun onShowMessage(show: Boolean) {}
    fun isTablet(): Boolean = false
    fun isSessionActive(): Boolean = false
    fun isPermissionGranted(): Boolean = false
    /**
     * A read-only view of isNetworkAvailable, so overriding that method changes both.
     */
    val isConnected: Boolean get() = isNetworkAvailable()
    fun getLoggedInUser(): UserBaseModel = getUserBaseModel()
}
