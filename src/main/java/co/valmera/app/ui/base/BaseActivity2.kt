package co.valmera.app.ui.base

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection2.ActivityScope
import co.valmera.app.data.model.jwplayer.HelpVideoData
import app.support.CardTypes
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import permissions.Permission
import data.DataManager
import javax.inject.Inject

/**
 * The activity's own view model, which every view model of its screens shares: they hand it
 * their loading, messages and failed calls, which the activity shows ([events]), and it hands a
 * retry back to the view models that registered with it.
 */
@ActivityScope
class BaseActivity2 @Inject constructor(val dataManager: DataManager) : ViewModel(), ApiRetryListener {

    sealed class BaseEvent {
        class Loading(val show: Boolean) : BaseEvent()
        class Message(val text: String?) : BaseEvent()
        class Error(val error: RetrofitException?, val bundle: Bundle?, val tag: String?) : BaseEvent()

        sealed class Session : BaseEvent() {
            /** Another user signed in than the one whose data was cached. */
            class UserSwitched : Session()
        }
    }

    private val listeners = ArrayList<ApiRetryListener>()
    private val eventsLiveData = MutableLiveData<BaseEvent>()
    val events: LiveData<BaseEvent> get() = eventsLiveData

    fun setRetryListener(listener: ApiRetryListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun postEvent(event: BaseEvent) {
        if (Looper.myLooper() == Looper.getMainLooper()) eventsLiveData.value = event
        else eventsLiveData.postValue(event)
    }

    override fun showLoading(show: Boolean) = postEvent(BaseEvent.Loading(show))

    override fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) =
        postEvent(BaseEvent.Error(error, bundle, tag))

    fun showToast(message: String?) = postEvent(BaseEvent.Message(message))

    /** The user asked for a failed call again: each registered view model gets it. */
    fun retry(bundle: Bundle?, tag: String?) = listeners.toList().forEach { it.onRetry(bundle, tag) }

    private var organizationDetails: OrganizationDetails? = null

    fun onRetrofitError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)

    fun onRetrofitErrorWithBundle(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)

    fun clear() {}

    fun refresh() {}

    override fun isLoggedInBase(): Boolean =
        dataManager.getUserLoggedInMode() == CardTypes.UserLoggedInMode.MODE_LOGGED_IN.getType()

    /** The institute's details as the last org-details answer gave them ([updateOrgSettings]). */
    override fun getOrganizationDetails(): OrganizationDetails? = organizationDetails

    override fun getOrganizationDetailsSecondary(): OrganizationDetails? = organizationDetails

    override fun updateOrg(org: String?) = dataManager.setOrgName(org)

    /** The stored user, as the user-details answer left it. */
    override fun getUserBaseModel(): UserBaseModel = UserBaseModel().apply {
        id = dataManager.getCurrentUserId()
        name = dataManager.getCurrentUserName()
        email = dataManager.getCurrentUserEmail()
        mobile = dataManager.getCurrentUserMobile()
        dob = dataManager.getCurrentUserDob()
        bio = dataManager.getCurrentUserBio()
        imageUrl = dataManager.getCurrentUserImgUrl()
        type = dataManager.getCurrentUserType()
        isSubAdmin = dataManager.getIsSubAdmin()
    }

    override fun getPermissionsList(vararg permissions: String): MutableList<Permission> =
        permissions.mapNotNull { Permission.fromManifestPermission(it) }.toMutableList()

    override fun getPermissionsArray(vararg permissions: String): Array<Permission> =
        getPermissionsList(*permissions).toTypedArray()

    /** Stores the fields every user type has. */
    fun updateUserCommon(userData: AllUserData?) {
        val user = userData?.getUser() ?: return
        user.getId()?.let { dataManager.setCurrentUserId(it) }
        dataManager.setCurrentUserName(user.getName())
        dataManager.setCurrentUserEmail(user.getEmail())
        dataManager.setCurrentUserMobile(user.getMobile())
        // The last login, which the login page offers again after a logout.
        dataManager.setLastUsedEmail(user.getEmail())
        dataManager.setLastUsedMobileNumber(user.getMobile())
        dataManager.setCurrentUserDob(user.getDob())
        dataManager.setCurrentUserBio(user.getBio())
        dataManager.setCurrentUserImgUrl(user.getImageUrl())
        user.getType()?.let { dataManager.setCurrentUserType(it) }
        user.getIsSubAdmin()?.let { dataManager.setSubAdmin(it) }
    }

    fun updateTutorUser(userData: AllUserData?) {
        userData?.getUser()?.getId()?.let { dataManager.setCurrentTutorId(it) }
    }

    fun updateStudentUser(userData: AllUserData?) {
        userData?.getUser()?.getId()?.let { dataManager.setCurrentStudentId(it) }
    }

    fun updateParentUser(userData: AllUserData?) {
        userData?.getUser()?.getId()?.let { dataManager.setCurrentParentId(it) }
    }

    fun updateGuestUser(userData: AllUserData?) {
        userData?.getUser()?.getId()?.let { dataManager.setGuestId(it) }
    }

    /** Keeps the institute's details for [getOrganizationDetails] and stores its name. */
    fun updateOrgSettings(organizationDetails: OrganizationDetails?) {
        this.organizationDetails = organizationDetails
        organizationDetails?.getOrgName()?.let { dataManager.setOrgName(it) }
    }
    /** The signed-in user, from the stored profile. */
    override fun getUser(): UserBaseModel = UserBaseModel().also {
        it.id = dataManager.getCurrentUserId()
        it.name = dataManager.getCurrentUserName()
        it.email = dataManager.getCurrentUserEmail()
        it.mobile = dataManager.getCurrentUserMobile()
        it.dob = dataManager.getCurrentUserDob()
        it.bio = dataManager.getCurrentUserBio()
        it.imageUrl = dataManager.getCurrentUserImgUrl()
        it.type = dataManager.getCurrentUserType()
    }

    override fun isLoggedIn(): Boolean =
        dataManager.getUserLoggedInMode() == CardTypes.UserLoggedInMode.MODE_LOGGED_IN.type

    override fun isTutor(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    override fun isStudent(): Boolean = dataManager.getCurrentUserType() == CardTypes.UserType.STUDENT.value

    /** A tutor who runs the institute, not one of its sub-admins. */
    override fun isAdmin(): Boolean = isTutor() && dataManager.getIsSubAdmin() != CardTypes.YesNo.YES.value

    /** The institute's own tutor or one of its sub-admins. */
    override fun hasAdminRights(): Boolean = isAdmin() || dataManager.getIsSubAdmin() == CardTypes.YesNo.YES.value

    override fun getHelpVideos(): ArrayList<HelpVideoData> = ArrayList(dataManager.getHelpVideos().orEmpty().filterNotNull())

    /** One institute here: it is its own parent. */
    override fun getParentOrganizationDetails(): OrganizationDetails? = organizationDetails

    /** The permissions of these manifest names (null for one the app doesn't know). */
    override fun checkPermissions(vararg permissions: String?): Array<Permission?> =
        permissions.map { Permission.fromManifestPermission(it) }.toTypedArray()
}
