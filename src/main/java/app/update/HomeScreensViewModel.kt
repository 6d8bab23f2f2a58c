/*
 * Runs the home screens' data work: each fetch method posts a loading Resource where it has one,
 * runs a DataManager Rx request subscribed on schedulerProvider.io() and observed on
 * schedulerProvider.ui(), and posts success or a wrapped error to its own LiveData. All
 * subscriptions go into the shared compositeDisposable. Because init registers this object as
 * baseView's ApiRetryListener, failures reported to baseView with an apiPath string can come back
 * through onNavigationEvent or onBackEvent, which rerun the request named by that string. User and
 * organisation responses pass through applyUserDetails and applyOrgDetails, which update
 * dataManager and baseView before posting; many other members only forward to baseView or to
 * dataManager preferences.
 */
package app.update

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkDataModel
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.data.model.base.ActiveSurveyData
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadData
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.GuestLoginDetails
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.login_signup_otp.ParentLoginDetails
import co.valmera.app.data.model.login_signup_otp.StudentLoginDetails
import co.valmera.app.data.model.login_signup_otp.TutorLoginDetails
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import co.valmera.app.ui.common.offline.manager.OfflineManager
import co.valmera.app.ui.updateApk.ApkUpdateBottomSheetFragment
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import permissions.Permission
import app.support.AppConstants
import app.support.CardTypes
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.OfflineSync
import app.support.SafetyNetUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import app.injection.WrappedRetrofitException
import scheduler.SchedulerProvider
import co.valmera.app.ui.base.Event
import config.AppConfig
import app.support.ViewUtils
import app.prefs.UserPrefs
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import app.state.ApiState
import velnenix.com.flyy.FlySdkState

/**
 * baseView is both the target of most forwarded calls and the object this view model registers
 * itself with as retry listener.
 */
class HomeScreensViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseView:BaseActivity2,
    private val application: Application
):ViewModel(),ApiRetryListener {

    /**
     * In-memory only: read by isForceFlagSet and written by setForceFlag, so a new instance starts
     * at false.
     */
    private var forceFlag: Boolean = false
    /**
     * Held for callers through getApkUpdateSheet and setApkUpdateSheet; nothing in this class
     * shows or dismisses the sheet.
     */
    private var apkUpdateSheet: ApkUpdateBottomSheetFragment? = null
    /**
     * In-memory flag read by isSessionFlagSet and written by setSessionFlag; it starts false for
     * every new instance.
     */
    private var sessionFlag: Boolean = false

    private val loggedInLiveData = MutableLiveData<Boolean>()
    /**
     * Exposes the mutable object itself, so callers can write it; loggedIn below exposes the same
     * object read-only, and nothing in this class posts to it.
     */
    val loggedInState: MutableLiveData<Boolean> get() = loggedInLiveData
    /**
     * Loading comes from fetchOrgDetails; success or error comes from applyOrgDetails,
     * applyOrgSettingsResponse or the fetch's own error branch.
     */
    private val orgDetailsLiveData = MutableLiveData<Resource<OrgDetailsResponse>>()
    private val toolbarVisibleLiveData = MutableLiveData<Boolean>()
    val toolbarVisible: LiveData<Boolean> get() = toolbarVisibleLiveData
    private val toolbarItemsLiveData = MutableLiveData<Event<ArrayList<ToolbarItem>>>()
    private val orgDetailsReadyLiveData = MutableLiveData<Boolean>()
    private val allUserDataLiveData = MutableLiveData<Event<AllUserData>>()
    private val appSharingLiveData = MutableLiveData<Event<AppSharingData>>()
    private val forceUpdateLiveData = MutableLiveData<Event<ForceUpdateModel.ForceUpdate>>()
    /**
     * Fed by fetchBatchDetail, while the secondary stream below is fed by fetchBatchCode.
     */
    private val batchCodeLiveData = MutableLiveData<Resource<String>>()
    private val batchCodeSecondaryLiveData = MutableLiveData<Resource<String>>()
    private val bottomTabsLiveData = MutableLiveData<Resource<BottomTabsResponse>>()
    private val roadblocksLiveData = MutableLiveData<Resource<InAppRoadblockResponseModel>>()
    private val customerFeedbackLiveData = MutableLiveData<Resource<CustomerFeedbackResponseModel>>()
    private val dynamicCardLiveData = MutableLiveData<Resource<DynamicCardCommonResponseModel>>()
    private val baseResponseLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val couponApply = MutableLiveData<Resource<CourseCouponApplyModel>>()
    private val stripeGatewayLiveData = MutableLiveData<Resource<GatewaysPayloadData>>()
    /**
     * Carries the result of updateStatus and is exposed as baseListERSecondaryLiveData.
     */
    private val updateSliderLiveData = MutableLiveData<Resource<BaseResponseModel>>()
    private val cartLiveData = MutableLiveData<Resource<DataCart>>()
    private val activeSurveysLiveData = MutableLiveData<Resource<ActiveSurveyData>>()
    private val userDetailsLiveData = MutableLiveData<Resource<AllUserData?>>()
    private val trialClassLiveData = MutableLiveData<Resource<TrialClassDeeplinkDataModel>>()
    private val conversationLiveData = MutableLiveData<Resource<String?>>()
    private val forceUpdateState = MutableLiveData<ApiState>()
    private var initialised:Boolean = true

    init {
        // Makes the overrides of ApiRetryListener in this class the ones baseView calls back.
        baseView.setRetryListener(this)
    }

    override fun isFlagBase(): Boolean = baseView.isFlagBase()

    override fun clearBase() = baseView.clear()

    /**
     * Reruns the request named by apiPath; paths not listed here do nothing.
     */
    override fun onNavigationEvent(bundle: Bundle?, apiPath: String?) {
        when(apiPath) {

            "API_USER_DETAILS" -> fetchUserDetails()
            "API_FORCE_UPDATE" -> {
                // A null bundle skips the call, since the force-update request needs the org code
                // and version name that checkForceUpdate's error branch stores under these keys.
                bundle?.apply {
                    checkForceUpdate(getString("PARAM_ORG_CODE"), getString("PARAM_VERSION_NAME"))
                }
            }
            "API_ORG_DETAILS" -> fetchOrgDetails()
            "FETCH_BOTTOM_TABS" -> fetchBottomTabs()
        }
    }

    /**
     * Like onNavigationEvent, but it can also rerun the roadblocks fetch and does not handle the
     * force-update path.
     */
    override fun onBackEvent(bundle: Bundle?, apiPath: String?) {
        when(apiPath) {
            "API_USER_DETAILS" -> fetchUserDetails()
            "API_ORG_DETAILS" -> fetchOrgDetails()
            "FETCH_ROADBLOCKS" -> fetchRoadblocks()
            "FETCH_BOTTOM_TABS" -> fetchBottomTabs()
        }
    }

    override fun onApiError(error: RetrofitException?, bundle: Bundle?, apiPath: String?) {
        baseView.onApiError(error, bundle, apiPath)
    }

    val toolbarItems: LiveData<Event<ArrayList<ToolbarItem>>>
        get() = toolbarItemsLiveData
    val orgDetails: LiveData<Resource<OrgDetailsResponse>>
        get() = orgDetailsLiveData
    val loggedIn: LiveData<Boolean>
        get() = loggedInLiveData
    val orgDetailsReady: LiveData<Boolean>
        get() = orgDetailsReadyLiveData
    val allUserData: LiveData<Event<AllUserData>>
        get() = allUserDataLiveData
    val appSharing: LiveData<Event<AppSharingData>>
        get() = appSharingLiveData
    val forceUpdate: LiveData<Event<ForceUpdateModel.ForceUpdate>>
        get() = forceUpdateLiveData
    val batchCode: LiveData<Resource<String>>
        get() = batchCodeLiveData
    val batchCodeSecondary: LiveData<Resource<String>>
        get() = batchCodeSecondaryLiveData
    val bottomTabs: LiveData<Resource<BottomTabsResponse>>
        get() = bottomTabsLiveData
    val roadblocks: LiveData<Resource<InAppRoadblockResponseModel>>
        get() = roadblocksLiveData
    val feedback: LiveData<Resource<CustomerFeedbackResponseModel>>
        get() = customerFeedbackLiveData
    val welleNia: LiveData<Resource<DynamicCardCommonResponseModel>>
        get() = dynamicCardLiveData
    val baseResponse: LiveData<Resource<BaseResponseModel>>
        get() = baseResponseLiveData
    val couponApplyLiveData: LiveData<Resource<CourseCouponApplyModel>>
        get() = couponApply
    val gateways: LiveData<Resource<GatewaysPayloadData>>
        get() = stripeGatewayLiveData
    /**
     * Holds the result of updateStatus.
     */
    val baseListERSecondaryLiveData: LiveData<Resource<BaseResponseModel>>
        get() = updateSliderLiveData
    val cart: LiveData<Resource<DataCart>>
        get() = cartLiveData
    val activeSurvey: LiveData<Resource<ActiveSurveyData>>
        get() = activeSurveysLiveData
    val userDetails: LiveData<Resource<AllUserData?>>
        get() = userDetailsLiveData
    val trialClass: LiveData<Resource<TrialClassDeeplinkDataModel>>
        get() = trialClassLiveData
    val conversation: LiveData<Resource<String?>>
        get() = conversationLiveData

    fun getSessionId(): String = dataManager.getSessionId()

    override fun isLoggedInBase(): Boolean = baseView.isLoggedInBase()

    override fun getOrganizationDetailsSecondary(): OrganizationDetails? = baseView.getOrganizationDetailsSecondary()

    override fun updateOrg(org: String?) {
        baseView.updateOrg(org)
    }

    /**
     * Read from the stored logged-in mode, unlike isLoggedInBase, which asks baseView.
     */
    override fun isLoggedIn(): Boolean =
        dataManager.getUserLoggedInMode()== CardTypes.UserLoggedInMode.MODE_LOGGED_IN.getType()

    /**
     * Hands the error to baseView without retry parameters, so a retry has only the apiPath to go
     * on.
     */
    override fun handleRetrofitError(error: RetrofitException?, bundle: Bundle?, apiPath: String?) {
        baseView.onRetrofitError(error, bundle, apiPath)
    }

    /**
     * The bundle carries any parameters a retry needs, as checkForceUpdate does with its org code
     * and version name.
     */
    override fun handleRetrofitErrorWithBundle(
        error: RetrofitException?,
        bundle: Bundle?,
        apiPath: String?
    ) {
        baseView.onRetrofitErrorWithBundle(error, bundle, apiPath)
    }


    override fun handleAction(
        value: Int?,
        url: String?,
        params: String?,
        headers: String?,
        string: String?
    ) {
        baseView.handleAction(value, url, params, headers, string)
    }

    override fun setStateFlag(isNew: Boolean) {
        baseView.setStateFlag(isNew)
    }

    override fun setToggleFlag(audio: Boolean) {
        baseView.setToggleFlag(audio)
    }

    override fun updateCode(code: Int?) {
        baseView.updateCode(code)
    }

    override fun isReadyBase(): Boolean = baseView.isReadyBase()

    override fun isEnabledBase(): Boolean = baseView.isEnabledBase()

    override fun isVisibleBase(): Boolean = baseView.isVisibleBase()

    /**
     * The spread operator passes the same individual strings on to baseView's vararg.
     */
    override fun getPermissionsList(vararg permissions: String): MutableList<Permission> {
        return baseView.getPermissionsList(*permissions)
    }

    override fun getPermissionsArray(vararg permissions: String): Array<Permission> {
        return baseView.getPermissionsArray(*permissions)
    }

    fun getBaseView() = baseView

    override fun getOrganizationDetails(): OrganizationDetails? = baseView.getOrganizationDetails()

    override fun getUserBaseModel(): UserBaseModel = baseView.getUserBaseModel()

    override fun isActiveBase(): Boolean = baseView.isActiveBase()

    override fun isValidBase(): Boolean = baseView.isValidBase()

    override fun refreshBase() {
        baseView.refresh()
    }

    /**
     * Applies a user-details payload in a fixed order: detect a changed user, update common and
     * type-specific state in baseView, stamp the offline deletion time, then post. For example, a
     * last user id of 12 and a current id of 15 clears the cached map and cache, posts
     * UserSwitched and stores type -1 before anything else. A null userData still reaches
     * applyUserCommon and is posted in the Event.
     */
    fun applyUserDetails(userData: AllUserData?) {

        val id = dataManager.getCurrentUserId()
        val guestId = dataManager.getLastUserId()
        // A different user than the previous one: drop the cached data
        if(ViewUtils.isValidInt(guestId) && guestId!=id) {
            dataManager.setCachedMap(HashMap())
            dataManager.clearCache()
            baseView.postEvent(BaseActivity2.BaseEvent.Session.UserSwitched())
            // -1 is stored as the current type after a switch; this class also uses -1 as the
            // empty value for batch id and reviewer.
            dataManager.setCurrentType(-1)
        }

        // Common data is applied before the type-specific update; a type outside the four branches
        // below gets only this.
        applyUserCommon(userData)

        when(userData?.getUser()?.getType()) {

            CardTypes.UserType.TUTOR.getValue() -> {
                applyTutorUser(userData)
            }

            CardTypes.UserType.PARENT.getValue() -> {
                applyParentUser(userData)
            }

            CardTypes.UserType.STUDENT.getValue() -> {
                applyStudentUser(userData)
            }

            CardTypes.UserType.GUEST.getValue() -> {
                applyGuestUser(userData)
            }
        }

        // Needs both the stored logged-in mode and baseView's flag; each such call overwrites the
        // previous start time with now.
        if(isLoggedIn() && isFlagBase()) {
            dataManager.setOfflineDeletionStartTime(System.currentTimeMillis())
            System.out.println("offlineDeletionStartTime: " + dataManager.getOfflineDeletionStartTime())
        }

        // Posted last, so observers see baseView and dataManager already updated.
        allUserDataLiveData.postValue(Event(true, userData))
    }

    /**
     * Needs the nested organisation details; if any level is null, only a generic error is posted
     * and no settings change. The side effects run before the ready flag and success are posted,
     * so observers of either see the stored settings.
     */
    fun applyOrgDetails(orgDetailsResponse: OrgDetailsResponse?) {

        val organizationDetails = orgDetailsResponse?.getOrgDetailsData()?.getOrganizationDetails()
        if(organizationDetails!=null) {
            applyCategorySelection(organizationDetails)
            applyVoiceNoteInfo(organizationDetails)
            toggleNotificationsFlag(organizationDetails)
            toolbarItemsLiveData.postValue(Event(true, organizationDetails.getToolbarItems()))
            applyOrgSettings(organizationDetails)
            // The ready flag is posted before the success Resource.
            orgDetailsReadyLiveData.postValue(true)
            orgDetailsLiveData.postValue(Resource.success(orgDetailsResponse))
        } else orgDetailsLiveData.postValue(Resource.error(Exception("Error Occurred")))

    }

    /**
     * Lighter form of applyOrgDetails: it posts toolbar items, readiness and success, but leaves
     * category selection, voice notes, notifications and org settings untouched.
     */
    fun applyOrgSettingsResponse(orgDetailsResponse: OrgDetailsResponse?) {

        val organizationDetails = orgDetailsResponse?.getOrgDetailsData()?.getOrganizationDetails()
        if(organizationDetails!=null) {
            toolbarItemsLiveData.postValue(Event(true, organizationDetails.getToolbarItems()))
            orgDetailsReadyLiveData.postValue(true)
            orgDetailsLiveData.postValue(Resource.success(orgDetailsResponse))
        } else orgDetailsLiveData.postValue(Resource.error(Exception("Error Occurred")))
    }

    /**
     * Only ever posts true, and nothing in this class sets the toolbar back to hidden.
     */
    private fun applyCategorySelection(organizationDetails: OrganizationDetails) {
        if(organizationDetails.getToShowCategorySelection()==AppConstants.YesNo.YES.getValue()) toolbarVisibleLiveData.postValue(true)
    }

    /**
     * Picks one sharing entry not yet shown, records its id in the visited set kept by
     * dataManager, and posts it. For example, with entries whose ids are "a" and "b" and a visited
     * set {"a"}, the "b" entry is posted and {"a","b"} is saved. When every id has been visited
     * nothing is posted.
     */
    fun applyAppSharing(organizationDetails: OrganizationDetails) {
        if(organizationDetails.getAppSharingDataList()!=null) {
            val visitedShareSet = dataManager.getVisitedAppSharingIds()
            // Null entries are dropped first, so the loops below see only non-null items.
            organizationDetails.setAppSharingDataList(organizationDetails.getAppSharingDataList().filterNotNull().toMutableList() as ArrayList<AppSharingData?>?)
            var selectedItem: AppSharingData? = null
            if (visitedShareSet != null) {
                // Pick the first entry that has not been shown yet
                for (item in organizationDetails.getAppSharingDataList()) {
                    // An entry with a null sharing id counts as not visited but is never added to
                    // the set, so it can be picked again on a later call.
                    if (item != null && !visitedShareSet.contains(item.getSharingId())) {
                        selectedItem = item
                        item.getSharingId()?.let { visitedShareSet.add(it) }
                        dataManager.setVisitedAppSharingIds(visitedShareSet)
                        break
                    }
                }
            } else {
                // With no stored set, the first entry is taken; an empty list selects nothing and
                // stores no set.
                if (organizationDetails.getAppSharingDataList().size > 0) {
                    selectedItem = organizationDetails.getAppSharingDataList()[0]
                    if (selectedItem != null) {
                        // A new set is created here because the stored one was null.
                        val visitedShareSet = HashSet<String>()
                        selectedItem.getSharingId()?.let { visitedShareSet.add(it) }
                        dataManager.setVisitedAppSharingIds(visitedShareSet)
                    }
                }
            }
            // Posted only when an entry was chosen.
            selectedItem?.let { appSharingLiveData.postValue(Event(true, it)) }
        }
    }

    override fun applyGuestUser(userData: AllUserData?) {
        baseView.updateGuestUser(userData)
    }

    override fun applyTutorUser(userData: AllUserData?) {
        baseView.updateTutorUser(userData)
    }

    override fun applyStudentUser(userData: AllUserData?) {
        baseView.updateStudentUser(userData)
    }

    override fun applyParentUser(userData: AllUserData?) {
        baseView.updateParentUser(userData)
    }

    override fun applyUserCommon(userData: AllUserData?) {
        baseView.updateUserCommon(userData)
    }

    /**
     * The stored notification setting is parsed from the organisation details on each call.
     */
    private fun toggleNotificationsFlag(organizationDetails: OrganizationDetails?) {
        dataManager.setNotificationEnabled(UserLoginDetails.parseIsNotificationEnabled(organizationDetails))
    }

    override fun applyOrgSettings(organizationDetails: OrganizationDetails?) {
        baseView.updateOrgSettings(organizationDetails)
    }

    /**
     * getOrgDetails must return a stream; the !! throws before any subscription if it returns
     * null. Success resets the shared retry counter, applies the details and clears the refresh
     * flag; failure posts the wrapped error and reports only a RetrofitException to baseView under
     * API_ORG_DETAILS, which both retry overrides rerun.
     */
    fun fetchOrgDetails() {
        orgDetailsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
                dataManager.getOrgDetails(dataManager.getAccessToken())!!
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        {
                            // apiRetryCount is a shared application-wide counter, reset by every
                            // successful core fetch in this class.
                            if (ValmeraApplication.apiRetryCount > 0) ValmeraApplication.apiRetryCount = 0
                            applyOrgDetails(it)
                            // Cleared only after applyOrgDetails has run, so a flag still set
                            // means the last refresh did not succeed.
                            if (UserPrefs.getRefreshOrgDetails().value) UserPrefs.getRefreshOrgDetails().value = false
                        },
                        {
                            // A failure that is not a RetrofitException gets a wrapped null and is
                            // not reported to baseView.
                            val errorRErr = it as? RetrofitException
                            orgDetailsLiveData.postValue(Resource.error(WrappedRetrofitException(errorRErr)))
                            errorRErr?.let { handleRetrofitErrorWithBundle(errorRErr, null, "API_ORG_DETAILS") }
                        }
                    ))
    }

    /**
     * Unlike most fetches, no loading state is posted. applyUserDetails and startRewards run
     * before the null check, so a response without data still applies a null user and then posts
     * an error.
     */
    fun fetchUserDetails() {
        compositeDisposable.add(
            dataManager.getUserDetails(dataManager.getAccessToken())!!
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        applyUserDetails(response?.getData()?.getResponseData())
                        // Runs on each successful response; it returns early when keys or the user
                        // id are missing.
                        startRewards(response?.getData()?.getResponseData())
                        // The retry counter and refresh flag are reset only when data is present.
                        if(response?.getData()==null) userDetailsLiveData.postValue(Resource.error(Exception("Error Occurred")))
                        else {
                            userDetailsLiveData.postValue(Resource.success(response?.getData()?.getResponseData()))
                            if (ValmeraApplication.apiRetryCount > 0) ValmeraApplication.apiRetryCount = 0
                            if (UserPrefs.getRefreshUserDetails().value) UserPrefs.getRefreshUserDetails().value = false
                        }
                    },
                    {
                        // Reports only a RetrofitException to baseView under API_USER_DETAILS, but
                        // posts a generic error for every failure.
                        val errorReErr = it as? RetrofitException
                        errorReErr?.let { handleRetrofitErrorWithBundle(errorReErr, null, "API_USER_DETAILS") }
                        userDetailsLiveData.postValue(Resource.error(Exception("Error Occurred")))
                    }
                )
        )
    }

    fun setAnalyticsCounter(orgId:Int) {
        // Does nothing unless application is a ValmeraApplication that has a tracker. The
        // tracker is reset before it is initialised with the current token and org id.
        val tracker = (application as? ValmeraApplication)?.getTracker()
        tracker?.apply {
            reset()
            val token = this.getDataManager().getAccessToken()
            initialize(token, orgId)
        }
    }

    /**
     * The feedback type defaults to the empty string; a response without options is posted as an
     * error with a null cause.
     */
    fun fetchFeedback(feedbackType: String = "") {
        customerFeedbackLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getCustomerFeedback(dataManager.getAccessToken(), feedbackType)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        if(it.getCustomerFeedbackModel()?.getOptions()==null) customerFeedbackLiveData.postValue(Resource.error(null))
                        else customerFeedbackLiveData.postValue(Resource.success(it))
                    },
                    { customerFeedbackLiveData.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) }
                ))
    }

    /**
     * Success is set directly with .value, which works here because results are observed on the ui
     * scheduler. A response without a conversation id leaves the stream at loading, and a failure
     * changes no LiveData, only informing baseView under API_CONVERSATION.
     */
    fun fetchConversation() {
        conversationLiveData.postValue(Resource.loading())
        compositeDisposable.add(dataManager.getConversation(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { it.getData()?.getConversationId()?.let { conversationId -> conversationLiveData.value = Resource.success(conversationId) } },
                { handleRetrofitError(it as? RetrofitException, null, "API_CONVERSATION") }
            )
        )
    }

    /**
     * Posts both user streams without the cache, type or rewards handling of applyUserDetails and
     * fetchUserDetails.
     */
    fun applyAllUserData(userData: AllUserData) {
        allUserDataLiveData.postValue(Event(true, userData))
        userDetailsLiveData.postValue(Resource.success(userData))
    }

    /**
     * The try covers only building and subscribing the chain; errors emitted by the stream go to
     * the error lambda instead.
     */
    fun fetchActiveSurveys() {
        activeSurveysLiveData.postValue(Resource.loading())
        try {
            compositeDisposable.add(
                dataManager.getActiveSurveys(dataManager.getAccessToken())
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        { activeSurveysLiveData.postValue(Resource.success(it.getData())) },
                        { activeSurveysLiveData.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) }
                    )
            )
        } catch (e: java.lang.Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Success stores the reviewer value, or -1 when the payload lacks it, before posting the tabs
     * and resetting the retry counter.
     */
    fun fetchBottomTabs() {

        bottomTabsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getBottomTabs(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        dataManager.setReviewer(it.getData()?.isReviewer()?:-1)
                        bottomTabsLiveData.postValue(Resource.success(it))

                        if (ValmeraApplication.apiRetryCount > 0) {
                            ValmeraApplication.apiRetryCount = 0
                        }
                    },
                    {
                        val errorRErr = it as? RetrofitException
                        bottomTabsLiveData.postValue(Resource.error(WrappedRetrofitException(errorRErr)))
                        // Reported even when the cast gives null, under the FETCH_BOTTOM_TABS path
                        // that both retry overrides rerun.
                        handleRetrofitErrorWithBundle(errorRErr, null, "FETCH_BOTTOM_TABS")
                    }
                )
        )
    }

    /**
     * Sends the current user id, the configured org id, the user type from baseView and whether
     * the stored org settings are international. The error branch does nothing, so after a failure
     * the stream stays at loading.
     */
    fun fetchRoadblocks() {
        roadblocksLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getRoadblocks(
                dataManager.getAccessToken(),
                dataManager.getCurrentUserId(),
                AppConfig.getOrgId().toInt(),
                getUserBaseModel().getType().toString(),
                ViewUtils.isTrue(dataManager.getOrgSettings()?.getData()?.isInternational())
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { roadblocksLiveData.postValue(Resource.success(it)) },
                    { }
                )
        )
    }

    /**
     * Posts loading, then the dynamic card response or its wrapped error.
     */
    fun fetchWelleNia() {
        dynamicCardLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getWelleNia(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { dynamicCardLiveData.postValue(Resource.success(it)) },
                    { dynamicCardLiveData.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) }
                )
        )
    }

    /**
     * A stored batch id of -1 is sent as null. Loading is switched off on both outcomes, and only
     * success shows the response message as a toast.
     */
    fun postBatchAction(from: String?) {
        baseView.setLoading(true)
        compositeDisposable.add(
            dataManager
                .postBatchAction(
                    dataManager.getAccessToken(),
                    from,
                    if (dataManager.getBatchId() == -1) null else dataManager.getBatchId()
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        baseView.setLoading(false)
                        baseView.showToast(it.getMessage())
                    },
                    {
                        baseView.setLoading(false)
                    }
                )
        )
    }

    /**
     * getParamOne picks the method and getParamTwo gives the request target, or the query for
     * GRAPH. Every matched branch returns after subscribing, so the final setLoading(false) runs
     * only for a null model or an unmatched method; otherwise the callbacks clear loading.
     */
    fun handleDeeplinkApi(model: DeeplinkModel?, context: Context) {
        baseView.setLoading(true)
        if (model != null) {
            when (model.getParamOne()) {
                "GET" -> {
                    compositeDisposable.add(
                        dataManager.getRequest(model.getParamTwo())
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    baseView.setLoading(false)
                                    baseView.showToast(it.getMessage())
                                },
                                { baseView.setLoading(false) }
                            )
                    )
                    // Returning here keeps loading on until this request finishes.
                    return
                }
                "PUT" -> {
                    compositeDisposable.add(
                        dataManager.putRequest(model.getParamTwo())
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    baseView.setLoading(false)
                                    baseView.showToast(it.getMessage())
                                },
                                { baseView.setLoading(false) }
                            )
                    )
                    return
                }
                "POST" -> {
                    compositeDisposable.add(
                        dataManager.postRequest(model.getParamTwo())
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    baseView.setLoading(false)
                                    baseView.showToast(it.getMessage())
                                },
                                { baseView.setLoading(false) }
                            )
                    )
                    return
                }
                "GRAPH" -> {
                    // Builds {"query": paramTwo, "variables": {...the model's variables, or an
                    // empty object, plus "token": access token}}.
                    val requestBody = JsonObject()
                    requestBody.addProperty("query", model.getParamTwo())
                    val variables = model.getVariables() ?: JsonObject()
                    variables.addProperty("token", dataManager.getAccessToken())
                    requestBody.add("variables", variables)
                    compositeDisposable.add(
                        dataManager.graphQlRequest(requestBody)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                { response ->
                                    response.getData()?.getDeeplink()?.let { deeplink ->
                                        DeeplinkNavigator.openDeeplink(context, deeplink)
                                    }
                                    // Success shows no toast; it opens the deeplink from the
                                    // response when there is one, then clears loading.
                                    baseView.setLoading(false)
                                },
                                { baseView.setLoading(false) }
                            )
                    )
                    return
                }
                "DELETE" -> {
                    compositeDisposable.add(
                        dataManager.deleteRequest(model.getParamTwo())
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.ui())
                            .subscribe(
                                {
                                    baseView.setLoading(false)
                                    baseView.showToast(it.getMessage())
                                },
                                { baseView.setLoading(false) }
                            )
                    )
                    return
                }
            }
        }
        // Reached only when nothing was sent.
        baseView.setLoading(false)
    }

    /**
     * Both subscribe and observe use the io scheduler, so OfflineSync runs off the main thread; a
     * null list is skipped and errors are ignored.
     */
    fun syncOfflineData(offlineManager: OfflineManager?) {
        compositeDisposable.add(
            dataManager.getOfflineItems()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.io())
                .subscribe(
                    { list ->
                        if (list != null) {
                            System.out.println("Response Offline Sync")
                            OfflineSync.syncOfflineItems(getDataManager(), offlineManager, list, false, null)
                        }
                    },
                    { }
                )
        )
    }

    /**
     * Three cases in order: with the subscriber flag set, the stored data is overwritten at once;
     * else if an update is pending, the pending mark is cleared and the data overwritten;
     * otherwise the stored JSON is sent and overwritten only after success. Any exception from
     * reading, parsing or building the request is caught and dropped.
     */
    fun subscribeUpdate() {
        try {
            if (dataManager.getSubscriberFlag()) {
                dataManager.saveSubscriberData("", true)
            } else if (dataManager.getSubscriberPending()) {
                dataManager.setSubscriberPending(false)
                dataManager.saveSubscriberData("", true)
            } else {
                val subscriberDataString = dataManager.getSubscriberData()
                // Parses the JSON stored under subscriber data into the model used to build the
                // request.
                val subscriberData: SubscriberData = Gson().fromJson(subscriberDataString, SubscriberData::class.java)
                val partMap = buildSubscriberParams(subscriberData)

                compositeDisposable.add(
                    dataManager.updateSubscriber(dataManager.getAccessToken(), partMap)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                            { getDataManager().saveSubscriberData("", true) },
                            { }
                        )
                )
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * For example, an activity type of "count" sends only the five fields above; any other type
     * also sends duration and lastSeek.
     */
    private fun buildSubscriberParams(subscriberData: SubscriberData): JsonObject {
        val partMap = JsonObject()
        partMap.addProperty("courseId", subscriberData.getCourseId())
        partMap.addProperty("contentId", subscriberData.getContentId())
        partMap.addProperty("contentType", subscriberData.getContentType())
        partMap.addProperty("activityType", subscriberData.getActivityType())
        partMap.addProperty("sourceType", subscriberData.getSourceType())
        // Compared against the exact string "count".
        if (subscriberData.getActivityType() != "count") {
            partMap.addProperty("duration", subscriberData.getDuration())
            partMap.addProperty("lastSeek", subscriberData.getLastSeek())
        }
        return partMap
    }

    fun resetCounter() {
        dataManager.setResetCounter(0)
    }

    /**
     * The saved mark is set before the model is stored.
     */
    fun saveUtmModel(model: UtmModel?, packageName: String?) {
        this.dataManager.setUtmSaved(true)
        dataManager.saveUtm(model, packageName)
    }

    fun updateStatus(statusText: String?) {
        compositeDisposable.add(
            dataManager.updateStatus(dataManager.getAccessToken(), statusText)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { updateSliderLiveData.postValue(Resource.success(it)) },
                    { updateSliderLiveData.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) }
                ))
    }

    fun fetchBaseResponse() {

        baseResponseLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getBaseResponse(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { baseResponseLiveData.postValue(Resource.success(it)) },
                    { baseResponseLiveData.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) }
                )
        )
    }

    /**
     * No loading state is posted before the request.
     */
    fun applyCoupon(couponCode: String?, selectedCourse: ArrayList<String>?) {
        compositeDisposable.add(
            dataManager.applyCoupon(dataManager.getAccessToken(), buildCouponParams(selectedCourse, couponCode))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { couponApply.postValue(Resource.success(it)) },
                    { couponApply.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) }
                )
        )
    }

    /**
     * For example, courses ["12","15"] and code "ABC" give
     * {"courseList":["12","15"],"couponCode":"ABC"}; a null list gives an empty array, and Gson
     * stores a null code as JSON null.
     */
    fun buildCouponParams(
        selectedCourse: ArrayList<String>?,
        couponCode: String?
    ): JsonObject {
        val requestBody = JsonObject()

        val courseList = JsonArray()
        selectedCourse?.forEach {
            courseList.add(it)
        }
        requestBody.add("courseList", courseList)
        requestBody.addProperty("couponCode", couponCode)

        return requestBody
    }

    fun fetchGateways(deeplinkModel: DeeplinkModel?) {
        stripeGatewayLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getGatewaysPayload(dataManager.getAccessToken(), deeplinkModel?.getParamOne())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { stripeGatewayLiveData.postValue(Resource.success(it.getData())) },
                    { stripeGatewayLiveData.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) }
                )
        )
    }

    /**
     * deeplinkCartId goes to dataManager beside the body, not into it. The builder's parameter
     * order differs from this method's, with the gateway code and return URL later, so match
     * arguments by name when editing.
     */
    fun addToCart(
        deeplinkCartId: String?,
        paymentGatewayCode: String?,
        selectedCourses: ArrayList<Int>?,
        redemptionId: String?,
        packageAmount: Int?,
        couponCode: String?,
        isCouponApplied: Int?,
        deliveryAddressId: Int?,
        returnUrl: String?,
        selectedInstallmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        paymentMethod: String?,
        offerColor: String?
    ) {
        cartLiveData.postValue(Resource.loading())

        // Built on the calling thread before the request is made.
        val checkoutParams = buildCheckoutParams(
            selectedCourses,
            redemptionId,
            packageAmount,
            couponCode,
            isCouponApplied,
            deliveryAddressId,
            selectedInstallmentId,
            installmentNumbers,
            paymentGatewayCode,
            returnUrl,
            paymentMethod,
            offerColor
        )

        compositeDisposable.add(
            dataManager.addToCart(dataManager.getAccessToken(), deeplinkCartId, checkoutParams)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { cartLiveData.postValue(Resource.success(it.getData())) },
                    { cartLiveData.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) })
        )
    }

    /**
     * courseList, redemptionId, currentAmount, couponCode, isCouponApplied, checkoutPayload,
     * returnUrl, color and isInternationalPayment are always written; gateway, payment method,
     * address, installment id and installment numbers only when they pass their checks. For
     * example, selectedCourses [3, 7] with a null gateway code gives "courseList":[3,7] and no
     * "gatewayCode" key.
     */
    fun buildCheckoutParams(
        selectedCourses: ArrayList<Int>?,
        redemptionId: String?,
        packageAmount: Int?,
        couponCode: String?,
        isCouponApplied: Int?,
        deliveryAddressId: Int?,
        selectedInstallmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        paymentGatewayCode: String?,
        returnUrl: String?,
        paymentMethod: String?,
        offerColor: String?
    ): JsonObject {

        val checkoutRequestBody = JsonObject()

        // A null course list becomes an empty array.
        var courseListArray : JsonArray
        courseListArray = toIntList(selectedCourses)

        checkoutRequestBody.add("courseList", courseListArray)
        checkoutRequestBody.addProperty("redemptionId", redemptionId)
        checkoutRequestBody.addProperty("currentAmount", packageAmount)
        checkoutRequestBody.addProperty("couponCode", couponCode)
        checkoutRequestBody.addProperty("isCouponApplied", isCouponApplied)

        // Each optional field is left out unless ViewUtils accepts its value.
        if (ViewUtils.isValidString(paymentGatewayCode)) checkoutRequestBody.addProperty("gatewayCode", paymentGatewayCode)
        if (ViewUtils.isValidString(paymentMethod)) checkoutRequestBody.addProperty("paymentMethod", paymentMethod)
        if (ViewUtils.isValidInt(deliveryAddressId)) checkoutRequestBody.addProperty("deliveryAddressId", deliveryAddressId)
        if (ViewUtils.isValidInt(selectedInstallmentId)) checkoutRequestBody.addProperty("installmentId", selectedInstallmentId)

        // A non-null empty list still sends an empty array; a null list sends no key.
        if (installmentNumbers != null) {
            val installmentNumbersArray = JsonArray()
            for (item in installmentNumbers) {
                installmentNumbersArray.add(item)
            }
            checkoutRequestBody.add("installmentNumbers", installmentNumbersArray)
        }
        // Always sent as 1.
        checkoutRequestBody.addProperty("checkoutPayload", 1)
        checkoutRequestBody.addProperty("returnUrl", returnUrl)
        checkoutRequestBody.addProperty("color", offerColor)
        // Sent as text; if the org details or the flag is null, the string "null" is sent.
        checkoutRequestBody.addProperty("isInternationalPayment", "${getOrganizationDetails()?.getIsInternational()}")
        
        return checkoutRequestBody
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    /**
     * 172800000 ms is 48 hours. With no stored time, the default 0 makes the popup due.
     */
    fun isPermissionPopupDue() =
        System.currentTimeMillis() - ValmeraApplication.context
            .getSharedPreferences("SETTING_PERMISSION_POPUP_TIME", Context.MODE_PRIVATE)
            .getLong("SETTING_PERMISSION_POPUP_LAST_TIME", 0) >= 172800000

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    fun savePermissionPopupTime() {
        val time = System.currentTimeMillis()
        with(ValmeraApplication.context.getSharedPreferences("SETTING_PERMISSION_POPUP_TIME", Context.MODE_PRIVATE).edit()) {
            putLong("SETTING_PERMISSION_POPUP_LAST_TIME", time)
            apply()
        }
    }

    fun setCounter(i: Int) {
        dataManager.setCounter(i)
    }

    fun getCountFromPrefs(): Int {
        return dataManager.getCounter()
    }

    fun getTypeFromPrefs(): Int {
        return dataManager.getSavedType()
    }

    fun setNotificationFlag(isNew: Boolean) {
        dataManager.setNotificationFlag(isNew)
    }

    fun logoutUser() {
        SafetyNetUtil.logout(dataManager)
    }

    private fun toIntList(mutableList: ArrayList<Int>?): JsonArray {
        val jsonListBody = JsonArray()
        mutableList?.let {
            for (item in it) {
                jsonListBody.add(item)
            }
        }
        return jsonListBody
    }

    /**
     * The error keeps the requested code through errorWithData so observers can tell which code
     * failed; a stored batch id of -1 is sent as null, and a null code on success becomes the text
     * "null".
     */
    fun fetchBatchCode(batchCode: String?) {
        batchCodeSecondaryLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getBatchByCode(dataManager.getAccessToken(), batchCode, dataManager.getBatchId().let { if (it == -1) null else it })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { batchCodeSecondaryLiveData.postValue(Resource.success("${it.getCode()}")) },
                    { batchCodeSecondaryLiveData.postValue(Resource.errorWithData(WrappedRetrofitException(it as? RetrofitException), batchCode)) }
                )
        )
    }

    /**
     * Posts the batch's code as text, with the same null-to-"null" rule as fetchBatchCode.
     */
    fun fetchBatchDetail(batchId: String?) {
        batchCodeLiveData.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getBatchDetails(dataManager.getAccessToken(), batchId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { batchCodeLiveData.postValue(Resource.success("${it.getCode()}")) },
                    { batchCodeLiveData.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException))) }
                )
        )
    }

    fun isSessionFlagSet(): Boolean = sessionFlag

    fun getUserImageUrl(): String? {
        return dataManager.getCurrentUserImgUrl()
    }

    fun isUserPremium(): Boolean {
        return ViewUtils.isTrue(dataManager.getPremiumFlag())
    }

    /**
     * 86400000 ms is 24 hours since the stored last check time.
     */
    fun isDayElapsed(): Boolean = System.currentTimeMillis() - dataManager.getLastCheckTime() >= 86400000

    fun isForceFlagSet(): Boolean = forceFlag

    /**
     * A force-update payload is posted on success, with any exception from posting caught and
     * printed. A failure stores the org code and version name so onNavigationEvent can repeat the
     * same request for API_FORCE_UPDATE.
     */
    fun checkForceUpdate(orgCode: String?, versionName: String?) {
        compositeDisposable.add(
            dataManager.fetchForceUpdate(orgCode, versionName)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { try { forceUpdateLiveData.postValue(Event(true, it.getForceUpdate())) } catch (e: Exception) { e.printStackTrace() } },
                    {
                        // Keep the request parameters so the call can be retried
                        val bundle = Bundle()
                        // These keys match the ones onNavigationEvent reads back.
                        bundle.putString("PARAM_ORG_CODE", orgCode)
                        bundle.putString("PARAM_VERSION_NAME", versionName)
                        handleRetrofitErrorWithBundle(it as? RetrofitException, bundle, "API_FORCE_UPDATE")
                    }
                )
        )
    }

    /**
     * Does nothing when the data has no session id. Both LiveData writes use .value, so this must
     * be called on the main thread, as LiveData.setValue requires.
     */
    fun fetchTrialLiveClass(trialLiveClassData: TrialLiveClassData) {
        trialLiveClassData.getSessionId()?.let {

            trialClassLiveData.value = Resource.loading()

            compositeDisposable.add(
                dataManager.getTrialClass(dataManager.getAccessToken(), it.toInt()).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(
                        TrialDeeplinkHandler(trialLiveClassData, this)::invoke,
                        { throwable ->
                            val error = throwable as? RetrofitException
                            // The unwrapped RetrofitException, possibly null, is posted here, not
                            // a WrappedRetrofitException.
                            trialClassLiveData.value = Resource.error(error)
                            handleRetrofitError(error, null, "API_TRIAL_CLASS")
                        }
                    )
            )
        }
    }

    fun getBatchId() = dataManager.getBatchId()

    /**
     * Assembles a student payload from stored preferences; Gson returns null for a null parents
     * JSON string.
     */
    fun buildStudentLoginDetails(): StudentLoginDetails {
        val updateUserParamObj = StudentLoginDetails()
        updateUserParamObj.setUser(buildUserBaseModel())
        updateUserParamObj.setStudentId(dataManager.getStudentId())
        // The stored parents JSON is parsed as a list of UserBaseModel.
        updateUserParamObj.setParents(
            Gson().fromJson(
                dataManager.getParentsJson(),
                object : TypeToken<ArrayList<UserBaseModel>>() {}.type
            )
        )
        return updateUserParamObj
    }

    /**
     * Copies the current user's stored fields into a new model on each call, so it is a snapshot.
     */
    fun buildUserBaseModel(): UserBaseModel {
        val baseModel = UserBaseModel()
        baseModel.setBio(dataManager.getCurrentUserBio())
        baseModel.setDob(dataManager.getCurrentUserDob())
        baseModel.setEmail(dataManager.getCurrentUserEmail())
        baseModel.setId(dataManager.getCurrentUserId())
        baseModel.setImageUrl(dataManager.getCurrentUserImgUrl())
        baseModel.setMobile(dataManager.getCurrentUserMobile())
        baseModel.setName(dataManager.getCurrentUserName())
        baseModel.setType(dataManager.getCurrentUserType())
        baseModel.setIsSubAdmin(dataManager.getIsSubAdmin())
        return baseModel
    }

    fun buildTutorLoginDetails(): TutorLoginDetails {
        val updateUserParamObj = TutorLoginDetails()
        updateUserParamObj.setUser(buildUserBaseModel())
        updateUserParamObj.setTutorId(dataManager.getTutorId())
        updateUserParamObj.setPremiumType(dataManager.getPremiumType())
        updateUserParamObj.setPremiumExpiry(dataManager.getPremiumExpiry())
        updateUserParamObj.setPremiumStatus(dataManager.getPremiumStatus())
        return updateUserParamObj
    }

    fun getApkUpdateSheet() = apkUpdateSheet

    fun setSessionFlag(isEnabled: Boolean) {
        this.sessionFlag = isEnabled
    }

    fun setForceFlag(isEnabled: Boolean) {
        this.forceFlag = isEnabled
    }

    fun getUserType(): Int = dataManager.getCurrentUserType()

    fun buildParentLoginDetails(): ParentLoginDetails {
        val updateUserParamObj = ParentLoginDetails()
        updateUserParamObj.setUser(buildUserBaseModel())
        updateUserParamObj.setParentId(dataManager.getParentId())
        updateUserParamObj.setChildren(
            Gson().fromJson(
                dataManager.getChildrenJson(),
                object : TypeToken<ArrayList<UserBaseModel>>() {}.type
            )
        )
        return updateUserParamObj
    }

    fun isInternationalFlagSet(): Boolean = dataManager.getInternationalFlag()

    fun isTutorFlagSet(): Boolean = dataManager.getTutorFlag()

    fun setApkUpdateSheet(apkUpdateSheet: ApkUpdateBottomSheetFragment?) {
        this.apkUpdateSheet = apkUpdateSheet
    }

    private fun applyVoiceNoteInfo(organizationDetails: OrganizationDetails?) {
        dataManager.setVoiceNotesEnabled(UserLoginDetails.parseIsVoiceNotesEnabled(organizationDetails))
    }

    fun buildGuestLoginDetails(): GuestLoginDetails {
        val updateUserParamObj = GuestLoginDetails(dataManager.getGuestId())
        updateUserParamObj.setUser(buildUserBaseModel())
        return updateUserParamObj
    }

    /**
     * Gathers stored user, org and premium data plus the current time into the session-token
     * request body; user type, premium status and user id are added only when ViewUtils accepts
     * them.
     */
    fun buildUserParams(): JsonObject {

        var phoneNumber: String? = null

        dataManager.getCurrentUserMobile()?.let{
            phoneNumber = it
        }

        val partMap = JsonObject()
        partMap.addProperty("token", dataManager.getAccessToken())
        partMap.addProperty("name", dataManager.getCurrentUserName())
        partMap.addProperty("org_code", AppConfig.getOrgCode())
        partMap.addProperty("org_id", AppConfig.getOrgId().toInt())
        partMap.addProperty("phone", phoneNumber)
        partMap.addProperty("email", dataManager.getCurrentUserEmail())
        partMap.addProperty("org_created_date", dataManager.getOrgCreatedDate())
        partMap.addProperty("datetime", System.currentTimeMillis())
        partMap.addProperty("is_renewed", ViewUtils.isTrue(dataManager.getIsRenewed()))
        partMap.addProperty("is_store", dataManager.getIsStore())
        partMap.addProperty("premium_expiry", dataManager.getPremiumExpiry())

        // user_type is sent as a number, while source_user_id below is sent as text.
        if (ViewUtils.isValidInt(dataManager.getCurrentUserType())) partMap.addProperty("user_type", dataManager.getCurrentUserType())

        if (ViewUtils.isValidInt(dataManager.getPremiumStatus())) partMap.addProperty("premium_status", dataManager.getPremiumStatus())
        if (ViewUtils.isValidInt(dataManager.getCurrentUserId())) partMap.addProperty("source_user_id", dataManager.getCurrentUserId().toString())

        // UTM details are sent only once
        if (dataManager.getUtmModel() != null && dataManager.isUtmAvailable() && !dataManager.isUtmSent()) {
            partMap.addProperty("utm_source", dataManager.getUtmModel()?.utm_source)
            partMap.addProperty("utm_medium", dataManager.getUtmModel()?.utm_medium)
            partMap.addProperty("utm_campaign", dataManager.getUtmModel()?.utm_campaign)
            // Marked sent while the body is built, before any request goes out, so a later failed
            // session-token request does not add the UTM values again.
            dataManager.setUtmSent(true)
        }

        return partMap
    }

    /**
     * Parameters are built on the calling thread, UTM marking included, before the request runs on
     * Dispatchers.IO in viewModelScope, which cancels it when the view model is cleared. Only a
     * successful response stores the token and sets the application-wide flag; other responses and
     * exceptions leave both as they were.
     */
    fun fetchSessionToken() {
        val userParams = buildUserParams()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = getDataManager().fetchSessionToken(getDataManager().getAccessToken(), userParams)
                // A non-successful HTTP response changes nothing.
                if (response.isSuccessful) {
                    val responseBody = response.body() as SessionResponseModel?
                    getDataManager().setSessionToken(responseBody?.getData()?.getToken())
                    ValmeraApplication.isSessionTokenSet = true
                }
            } catch (e: Exception) {

            }
        }
    }

    companion object

    /**
     * TypeToken subclasses keep the generic list type available at runtime for Gson.
     */
    class UserListToken : TypeToken<ArrayList<UserBaseModel>>()

    class StudentListToken : TypeToken<ArrayList<StudentBaseModel>>()

    private object SilentErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // The error is ignored.
        }
    }

    private object NoOpErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            // The error is ignored.
        }
    }

    private object NonNullErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            // The error is ignored.
        }
    }

    /**
     * Does what checkForceUpdate's error lambda does, and also posts a failed ApiState to
     * forceUpdateState before reporting to baseView.
     */
    private class ForceUpdateErrorHandler internal constructor(private val orgCode: String, private val versionName: String, private val viewModel: HomeScreensViewModel) : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            val bundle = Bundle()
            bundle.putString("PARAM_ORG_CODE", orgCode)
            bundle.putString("PARAM_VERSION_NAME", versionName)
            val retrofitException = e as? RetrofitException
            viewModel.forceUpdateState.postValue(ApiState(false, null))
            viewModel.handleRetrofitErrorWithBundle(retrofitException, bundle, "API_FORCE_UPDATE")
        }
    }

    /** The rewards module's set-up once the user is known: the partner's keys, then the user's set-user and login work. */
    private fun startRewards(data: AllUserData?) {
        // Both guards return before init, so the module is left untouched for a user without keys
        // or an id.
        val keys = data?.getFlyyKeys() ?: return
        val userId = data.getUser()?.getId()?.toString() ?: return
        // Runs on every call, so each successful user-details fetch repeats init, setUser and
        // login.
        FlySdkState.init(application, keys.partnerId, keys.packageName, FlySdkState.PRODUCTION)
        FlySdkState.setUser(userId, null)
        FlySdkState.login(userId, data.getUser()?.getName(), null)
    }

    /**
     * Publishes the trial class data with the course id taken from the request data.
     */
    private class TrialDeeplinkHandler internal constructor(private val data: TrialLiveClassData, private val viewModel: HomeScreensViewModel) : (TrialClassDeeplinkResponseModel) -> Unit {
        override fun invoke(model: TrialClassDeeplinkResponseModel) {
            // The response's data is changed in place before it is posted.
            model.data.courseId = data.courseId
            viewModel.trialClassLiveData.setValue(Resource.success(model.data))
        }
    }
}
