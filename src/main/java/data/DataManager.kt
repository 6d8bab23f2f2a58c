/*
 * Joins the API and preference interfaces into one type and adds default methods that rename,
 * adapt or combine their members. Many only forward. Some fill in arguments from stored values
 * such as the access token, some cast a looser observable type to a concrete model, and some build
 * or parse stored JSON strings. The download queue is kept as a single JSON array string in
 * preferences. Each queue method reads the whole array, changes it in memory and writes the whole
 * array back. Yes/no settings are stored as CardTypes.YesNo values and turned into booleans here.
 */
package data

import api.ApiHelper
import app.prefs.PreferencesStore
import app.support.CardTypes
import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.base.SessionResponseModel
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.chatV2.ConversationResponse
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Observable
import retrofit2.Response
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.student.TestLinkModel
import config.AppConfig
import session.SessionEndRequest
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.timetable.TimetableEventModel

/**
 * What screens reach of the app's data: the REST API ([ApiHelper]) and the stored preferences
 * ([PreferencesStore]). Callers that name an endpoint otherwise than [app.api.ApiService] get a
 * member under their name here that passes the call on.
 */
interface DataManager : ApiHelper, PreferencesStore {

    /**
     * Forwards to getForceUpdate unchanged; fetchForceUpdate below makes the same call but casts
     * the result to Observable<ForceUpdateModel>.
     */
    fun checkForceUpdate(orgCode: String?, versionName: String?) = getForceUpdate(orgCode, versionName)

    /**
     * Writes the enquiry caretaker tutor id, a different stored value from the one
     * setSelectedTutorId writes.
     */
    fun setCounsellorId(tutorId: Int) = setEnquiryCaretakerTutorId(tutorId)

    fun getCaretakerTutors(token: String?): Observable<GetTutorsModel?>? = getCaretakersEnquiryTutor(token)

    /** The caretaker tutors of the signed-in user, whose id is [userId]. */
    fun getTutors(userId: Int): Observable<GetTutorsModel?>? = getFeeCaretakerTutors(getAccessToken())

    /**
     * getSelectedTutorId and setSelectedTutorId read and write the same stored caretaker tutor id.
     */
    fun getSelectedTutorId(): Int = getCaretakerTutorId()

    fun setSelectedTutorId(tutorId: Int) = setCaretakerTutorId(tutorId)

    fun getBatches(token: String?, tutorId: String?, batchType: Int?): Observable<TotalBatchesModel?>? = getTotalBatchesByTutor(token, tutorId, batchType)

    /**
     * Takes the same paging and filter arguments as getTransactionsWithBatches but is scoped by
     * studentId, and it passes nulls on unchanged.
     */
    fun getTransactions(token: String?, type: String?, search: String?, limit: Int, offset: Int, startDate: String?, endDate: String?, studentId: Int?): Observable<FeeTransactionModel?>? =
        getStudentTransactions(token, type, search, limit, offset, startDate, endDate, studentId)

    /**
     * Null strings become empty strings before the call, so getFeeTransactions never gets null for
     * the token, type, search or dates; tutorId and batchIds may still be null.
     */
    fun getTransactionsWithBatches(token: String?, type: String?, search: String?, limit: Int, offset: Int, startDate: String?, endDate: String?, tutorId: Int?, batchIds: String?): Observable<FeeTransactionModel?>? =
        getFeeTransactions(token.orEmpty(), type.orEmpty(), search.orEmpty(), limit, offset, startDate.orEmpty(), endDate.orEmpty(), tutorId, batchIds)

    /**
     * Unlike getTransactionsWithBatches, this passes null strings on unchanged.
     */
    fun getPaidSummaryWithBatches(token: String?, search: String?, startDate: String?, endDate: String?, tutorId: Int?, batchIds: String?): Observable<PaidSummaryModel?>? =
        getPaidSummaryTutor(token, search, startDate, endDate, tutorId, batchIds)

    fun getPerformanceBatches(token: String?, userId: Int, tabCategoryId: Int): Observable<TabListResponseDataModel<BatchProgressModel>> =
        getBatchProgressData(token, userId, tabCategoryId)

    /**
     * Makes the same getCoursesData request that CoursesPresenter makes directly.
     */
    fun getPerformanceCourses(token: String?, userId: Int, tabCategoryId: Int): Observable<CoursesTabResponse> = getCoursesData(token, userId, tabCategoryId)

    fun getPerformanceTabs(token: String?, userId: Int, tabCategoryId: Int, subTabId: Int): Observable<PerformanceResponseModel> =
        getPerformanceData(token, userId, tabCategoryId, subTabId)

    /**
     * A filtered form of getPerformanceTabs; the batch ids, courses, dates and test type are
     * passed as strings unchanged.
     */
    fun getFilteredPerformance(token: String?, userId: Int, tabCategoryId: Int, subTabId: Int, batchIdColl: String?, courses: String?, startDate: String?, endDate: String?, testType: String?): Observable<PerformanceResponseModel> =
        getPerformanceDataFiltered(token, userId, tabCategoryId, subTabId, batchIdColl, courses, startDate, endDate, testType)

    fun updateISettingWithAmTag(token: String?, body: JsonObject?): Observable<BaseResponseModel> = updateUserSettings(token, body)

    /**
     * The !! throws NullPointerException at call time if deleteDevice returns null, so callers
     * never receive a null observable.
     */
    fun removeDevice(token: String?, body: JsonObject?): Observable<BaseResponseModel?> = deleteDevice(token, body)!!

    /**
     * Read from preferences on every access; this interface caches nothing.
     */
    val fcmToken: String? get() = getFcmDeviceId()

    val mServiceStatus: Int get() = getSendSmsEnabledStatus()

    /**
     * Any stored value other than NO counts as enabled, so an unset or unexpected value reads as
     * true. The setter writes only YES or NO.
     */
    var pushEnabled: Boolean
        get() = getUserSettingsNotifications() != CardTypes.YesNo.NO.value
        set(value) = setUserSettingsNotifications(if (value) CardTypes.YesNo.YES.value else CardTypes.YesNo.NO.value)

    /**
     * The raw stored int, with no conversion; setEmail writes the same setting from a boolean.
     */
    var isEmailOn: Int
        get() = getUserSettingsEmail()
        set(value) = setUserSettingsEmail(value)

    fun setEmail(emailOn: Boolean) = setUserSettingsEmail(if (emailOn) CardTypes.YesNo.YES.value else CardTypes.YesNo.NO.value)

    /**
     * Read-only here; setSmsEmail writes this same SMS setting as a raw int.
     */
    val isSmsOn: Int get() = getUserSettingsSms()

    fun setSmsEmail(smsOn: Int) = setUserSettingsSms(smsOn)

    /**
     * Only the exact YES value counts, so an unset value reads as false, which is the opposite
     * default to pushEnabled.
     */
    fun isGroupStudyEnabled(): Boolean = getGroupStudyEnabled() == CardTypes.YesNo.YES.value

    /**
     * Passes every filter and paging argument unchanged; myClasses is a plain Int, not a boolean.
     */
    fun fetchTimetableEvents(token: String?, date: String?, studentId: Int?, limit: Int, offset: Int, search: String?, filter: String?, myClasses: Int): Observable<TimetableEventModel> =
        getEvents(token, date, studentId, limit, offset, search, filter, myClasses)

    fun deleteTimetableEvent(token: String?, id: Int): Observable<BaseResponseModel> = deleteEvent(token, id)

    /**
     * A stored -1 comes back as null; every other id is returned as it is.
     */
    fun getSelectedBatchId(): Int? = getBatchId().takeIf { it != -1 }
    fun getVideoFilters(token: String?) = getMarketingTemplateCategories(token)

    fun deleteVideoTemplate(token: String?, videoId: String?) = deleteMarketingVideo(token, videoId)

    fun getPosterFilterTags(token: String?) = getPosterCategories(token)

    fun verifyOtp(accessToken: String?, body: JsonObject?) = verifyIdentity(accessToken, body)

    /**
     * verifyOtp and verifyEmailOtp post a JSON body; the verifyEmail overload below takes a plain
     * address instead.
     */
    fun verifyEmailOtp(accessToken: String?, body: JsonObject?) = verifyEmail(accessToken, body)

    /** Whether an e-mail address is already registered (GET v3/users/verify/{emailID}). */
    fun verifyEmail(accessToken: String?, email: String?) = verifyEmailStatus(accessToken, email)

    fun getTermsAndConditions(accessToken: String?) = getBankTnc(accessToken)

    fun acceptRejectAnnouncement(accessToken: String?, body: JsonObject?) = updateAnnouncement(accessToken, body)

    fun getBatchesList(accessToken: String?, limit: Int, offset: Int, search: String?, sortBy: String?, studentId: Int?, isArchive: Int?) =
        getBatchesListing(accessToken, limit, offset, search, sortBy, studentId, isArchive)

    /** Access is restricted for a sub-admin (primary) while the institute's sub-admin settings are on (secondary). */
    fun getPrimaryAccessFlag() = getIsSubAdmin()

    /**
     * This interface never combines the two access flags; each is returned as stored.
     */
    fun getSecondaryAccessFlag() = getSubAdminSettingsEnabled()
    fun updateBatchInfo(token: String?, batchCode: String?, body: JsonObject?) = editBatch(token, batchCode, body)

    /**
     * Sends the JSON body to queryCouponStudents without adding any token.
     */
    fun postGraphQuery(body: JsonObject?) = queryCouponStudents(body)
    /**
     * getUtmDataModel and getUtmModel both read the same stored UTM data.
     */
    fun getUtmDataModel() = getUtmData()

    fun getReferralUrlString() = getUtmStr()

    /**
     * Stores the model and its string form together in a single call.
     */
    fun saveUtm(utm: co.valmera.app.data.model.utm.UtmModel?, utmStr: String?) = setUtmData(utm, utmStr)
    /**
     * Because of generic erasure, this unchecked cast passes at runtime whatever the items are; a
     * wrong item type shows up only where a subscriber uses an item, as a ClassCastException. The
     * casts below behave the same way.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchForceUpdate(orgCode: String?, versionName: String?) = getForceUpdate(orgCode, versionName) as Observable<ForceUpdateModel>

    /**
     * A suspend function, so it must be called from a coroutine; the Response is cast in the same
     * unchecked way.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchSessionToken(accessToken: String?, postBody: JsonObject?) = createSessionToken(accessToken, postBody) as Response<SessionResponseModel?>

    fun getCustomerFeedback(token: String?, feedbackType: String?) = getCustomerFeedbackQuestion(token, feedbackType)

    @Suppress("UNCHECKED_CAST")
    fun getConversation(token: String) = createStudentChat(token) as Observable<ConversationResponse>

    fun getWelleNia(token: String?) = getBuyNowStickyQuery(token)

    @Suppress("UNCHECKED_CAST")
    fun getTrialClass(token: String, sessionId: Int) = getStudentExistingSession(token, sessionId) as Observable<TrialClassDeeplinkResponseModel>

    /**
     * These four helpers send to a full URL; of the four, only deleteRequest attaches the stored
     * access token.
     */
    @Suppress("UNCHECKED_CAST")
    fun getRequest(url: String) = fetchUrl(url) as Observable<BaseResponseModel>

    @Suppress("UNCHECKED_CAST")
    fun putRequest(url: String) = putUrlSimple(url) as Observable<BaseResponseModel>

    @Suppress("UNCHECKED_CAST")
    fun postRequest(url: String) = postToUrl(url) as Observable<BaseResponseModel>

    @Suppress("UNCHECKED_CAST")
    fun deleteRequest(url: String) = deleteUrl(getAccessToken(), url) as Observable<BaseResponseModel>

    /**
     * The token argument is ignored; only the body reaches applyCourseCoupon.
     */
    fun applyCoupon(token: String?, body: JsonObject?) = applyCourseCoupon(body)

    /**
     * url!! throws NullPointerException on a null url before any request is made.
     */
    @Suppress("UNCHECKED_CAST")
    fun getGatewaysPayload(token: String, url: String?) = fetchGatewaysPayload(token, url!!) as Observable<GatewaysPayloadResponse>

    /**
     * The same null rule for url as getGatewaysPayload applies; the body may be null.
     */
    @Suppress("UNCHECKED_CAST")
    fun addToCart(token: String, url: String?, body: JsonObject?) = postCartUrl(token, url!!, body) as Observable<CartResponseModel>

    @Suppress("UNCHECKED_CAST")
    fun updateSubscriber(token: String?, body: JsonObject?) = updateSubscriberActivityResponse(token, body) as Observable<SubscriberUpdateResponse>

    /** The institute's settings as last stored. */
    fun getOrgSettings(): OrgSettingsResponse? = getCachedOrgDetails()

    /** Content activity recorded offline, waiting to be sent. */
    fun getOfflineItems(): Observable<List<JsonObject>> = Observable.fromCallable {
        // A missing stored string is read as an empty array, so the list emitted is empty. Parsing
        // runs inside fromCallable at subscription, so a stored value that is not a JSON array of
        // objects makes the observable emit an error instead of throwing here.
        JsonParser.parseString(getOfflineActivities() ?: "[]").asJsonArray.map { it.asJsonObject }
    }

    fun getLastUserId() = getOfflineDownloadPrevUserId()
    fun setCachedMap(map: Map<Long, String>) = setRoadblockDataMap(map)
    /**
     * Clears only the cached home cards, the same store that fetchCardsResponse reads.
     */
    fun clearCache() = setCachedHomeCards(null)
    fun setCurrentType(type: Int) = setCurrentUserType(type)
    fun getSavedType() = getCurrentUserType()
    fun setNotificationEnabled(value: Int) = setUserSettingsNotifications(value)
    /**
     * An overload by parameter type: this Boolean version maps to YES or NO and calls the Int
     * setNotificationFlag of PreferencesStore.
     */
    fun setNotificationFlag(isNew: Boolean) = setNotificationFlag(if (isNew) CardTypes.YesNo.YES.value else CardTypes.YesNo.NO.value)
    fun setVoiceNotesEnabled(value: Int) = setVoiceNoteFlag(value)
    fun setReviewer(value: Int) = setAppReviewer(value)
    /**
     * Read and written as a whole set, through setVisitedAppSharingIds.
     */
    fun getVisitedAppSharingIds(): HashSet<String>? = getAlreadyShownDialogs()
    fun setVisitedAppSharingIds(ids: HashSet<String>) = setAlreadyShownDialogs(ids)
    /**
     * A missing session token reads as an empty string, never null.
     */
    fun getSessionId(): String = getSessionToken() ?: ""
    fun getCounter() = getTooltipCount()
    /**
     * setCounter and setResetCounter write the same tooltip count, so a reset is just a write of
     * the given value.
     */
    fun setCounter(value: Int) = setTooltipCount(value)
    fun setResetCounter(value: Int) = setTooltipCount(value)
    fun getLastCheckTime() = getFlexibleUpdateDismissTiming()
    /**
     * getPremiumFlag and getPremiumStatus return the same stored premium status.
     */
    fun getPremiumFlag() = getCurrentTutorPremiumStatus()
    /**
     * True only for the exact YES value.
     */
    fun getInternationalFlag() = getInternationalFormat() == CardTypes.YesNo.YES.value
    /**
     * True only when the stored user type equals TUTOR.
     */
    fun getTutorFlag() = getCurrentUserType() == CardTypes.UserType.TUTOR.value
    fun getIsStore() = getStoreEnabled()
    fun getIsRenewed() = getCurrentUserRenewalStatus()
    fun getTutorId() = getCurrentTutorId()
    fun getPremiumType(): String? = getCurrentTutorPremiumType()
    fun getPremiumExpiry(): Long? = getCurrentTutorPremiumExpiry()
    fun getPremiumStatus() = getCurrentTutorPremiumStatus()
    fun getStudentId() = getCurrentStudentId()
    fun getParentId() = getCurrentParentId()
    fun getParentsJson(): String? = getCurrentStudentParents()
    fun getChildrenJson(): String? = getCurrentParentChildren()
    fun getSubscriberFlag() = isUpdateSubscriberLoading()
    fun saveSubscriberData(data: String?, isNeedToUpdate: Boolean) = setSubscriberData(data, isNeedToUpdate)
    fun getUtmModel(): UtmModel? = getUtmData()
    /**
     * Reads the UTM data again rather than calling getUtmModel; true whenever any model is stored.
     */
    fun isUtmAvailable() = getUtmData() != null
    /** A newly saved UTM is not sent yet. */
    fun setUtmSaved(saved: Boolean) = setUtmDataSynced(!saved)
    fun isUtmSent() = isUtmDataSynced()
    /**
     * Writes the same synced flag as setUtmSaved but not inverted, so setUtmSent(true) undoes the
     * unsent mark left by setUtmSaved(true).
     */
    fun setUtmSent(sent: Boolean) = setUtmDataSynced(sent)

    fun postCourseEvent(token: String?, courseId: Int?, body: JsonObject?) = addCourseEvent(token, courseId, body)

    /** The state picked for purchases, kept as its key and name for the next purchase. */
    fun setDefaultState(stateKey: String?, stateName: String?) =
        setDefaultSelectedState(JsonObject().apply { addProperty("key", stateKey); addProperty("name", stateName) }.toString())

    /**
     * Parses the whole stored queue on each call into a new list, and an absent queue parses as
     * empty. The other queue methods change that list and write it back in full.
     */
    private fun downloads(): ArrayList<downloads.DownloadEntity> =
        com.google.gson.Gson().fromJson(getDownloadQueue() ?: "[]", object : com.google.gson.reflect.TypeToken<ArrayList<downloads.DownloadEntity>>() {}.type)

    /**
     * Removes any queued entry with the same id and then appends, so ids stay unique and the
     * entity moves to the end; for example, queue [a, b] plus a new a gives [b, a].
     */
    fun addToDownloadQueue(entity: downloads.DownloadEntity) =
        setDownloadQueue(com.google.gson.Gson().toJson(downloads().apply { removeAll { it.id == entity.id }; add(entity) }))

    /** The download status of a queued item, or -1 when it isn't queued. */
    fun getDownloadStatus(id: String): Int = downloads().firstOrNull { it.id == id }?.downloadStatus ?: -1

    /**
     * Removes every entry with that id; an unknown id writes the queue back unchanged.
     */
    fun cancelDownload(id: String) = setDownloadQueue(com.google.gson.Gson().toJson(downloads().apply { removeAll { it.id == id } }))
    /**
     * A suspend function; the !! throws NullPointerException if verifyDevice returns null.
     */
    suspend fun postSafetyNetData(token: String?, safetyNet: co.valmera.app.data.model.safetynet.SafetynetData) = verifyDevice(token, safetyNet)!!
    fun deleteFreeTestFolders(token: String?, body: JsonObject?) = deleteDiyFolder(token, body)

    fun removeFreeTest(token: String?, testId: String?, body: JsonObject?) = updateSharedTest(token, testId, body)

    fun getSharedTestLink(token: String?, sharedTestId: String?, studentId: Int?) =
        getSharedTestAppearLink(token, sharedTestId, studentId)

    /**
     * Parses the configured org id string, which is 1 when no system property is set; a
     * non-numeric value throws NumberFormatException.
     */
    fun getOrgId(): Int = AppConfig.getOrgId().toInt()

    /**
     * The student variant adds studentId; its other paging, search and sort arguments match
     * getTutorFreeTests.
     */
    fun getStudentFreeTests(token: String?, folderId: String?, studentId: Int?, limit: Int?, offset: Int?, search: String?, sortBy: String?) =
        getStudentSharedTests(token, folderId, studentId, limit, offset, search, sortBy)

    fun getTutorFreeTests(token: String?, folderId: String?, limit: Int?, offset: Int?, search: String?, sortBy: String?) =
        getSharedTests(token, folderId, limit, offset, search, sortBy)

    fun getGlobalFolderList(token: String?, courseIds: String?, parentFolderId: Int?, search: String?, limit: Int?, offset: Int?) =
        getGlobalLiveFolders(token, courseIds, parentFolderId, search, limit, offset)

    fun getAllCourseList(token: String?, selectedCourses: String?, sortOrder: Int?, limit: Int?, offset: Int?, search: String?) =
        getCoursesList(token, selectedCourses, sortOrder, limit, offset, search) as Observable<CourseListResponseModel>

    fun getBatchDetailsForStudent(token: String?, batchCode: String?, studentId: Int?) =
        getBatchOverview(token, batchCode, studentId) as Observable<BatchDetailResponseModel<BatchList>>

    /**
     * Overload resolution picks the endSession that takes the request object, not this method;
     * sessionId is wrapped in a new SessionEndRequest.
     */
    fun endSession(token: String?, sessionId: Int?) = endSession(token, SessionEndRequest().also { it.sessionId = sessionId })

    fun deleteAgoraSession(token: String?, sessionId: Int?, body: JsonObject?) =
        deleteLiveSession(token, sessionId, body) as Observable<BaseResponseModel>

    fun deleteStudyMaterial(token: String?, batchCode: String?, body: JsonObject?) = addStudyMaterial(token, batchCode, body)

    fun updateStudyMaterialUrl(token: String?, batchCode: String?, body: JsonObject?) = addStudyMaterial(token, batchCode, body)

    fun getTestLink(token: String?, batchTestId: Int) = getTestAppearLink(token, batchTestId) as Observable<TestLinkModel>


    /** The tests tab opens on the tests going on now. */
    fun getDefaultTestDateType(): Int = TestBaseModel.TestDateType.OnGoing.ordinal

    fun addBatchFreeResourceDocuments(token: String?, body: JsonObject?) =
        createDocuments(token, body) as Observable<BaseResponseModel>

    fun addFolderAttachments(token: String?, body: JsonObject?) = addAttachments(token, body)

    fun deleteBatchFreeResourceDocuments(token: String?, body: JsonObject?) =
        deleteDocuments(token, body) as Observable<BaseResponseModel>

    fun deleteFolderAttachments(token: String?, body: JsonObject?) = deleteAttachments(token, body)

    fun getTagsList(token: String?, isDefault: Int?, batchCode: String?, batchFreeResource: Int?) =
        getTags(token, isDefault, batchCode, batchFreeResource) as Observable<TagsListModel>

    fun renameResource(token: String?, attachmentId: Int?, body: JsonObject?) = updateFolderFile(token, attachmentId, body)

    fun getFreeResources(token: String?, parentFolderId: Int?, body: JsonObject?) = getVideoFolderContents(token, parentFolderId, body)

    fun getBatchResources(token: String?, batchCode: String?, parentFolderId: Int?, body: JsonObject?) =
        getBatchResourcesV2(token, batchCode, parentFolderId, body)

    /**
     * Takes the same arguments as getBatchResources and differs only in the endpoint it calls.
     */
    fun getBatchResourcesForStudent(token: String?, batchCode: String?, parentFolderId: Int?, body: JsonObject?) =
        getStudentBatchResources(token, batchCode, parentFolderId, body)

    fun renameFreeResource(token: String?, videoId: Int?, body: JsonObject?) =
        updateVideoResource(token, videoId, body) as Observable<BaseResponseModel>

    fun renameBatchResource(token: String?, resourceId: Int?, body: JsonObject?) =
        updateResource(token, resourceId, body) as Observable<BaseResponseModel>

    fun deleteVideoFolder(token: String?, body: JsonObject?) = deleteVideoFolders(token, body)

    fun deleteResourceFolder(token: String?, body: JsonObject?) = deleteFolders(token, body) as Observable<BaseResponseModel>

    /**
     * batchCode!! throws NullPointerException when batchCode is null, before any request is made.
     */
    fun deleteBatchResourceFolder(token: String?, batchCode: String?, body: JsonObject?) =
        deleteBatchResources(token, batchCode!!, body) as Observable<BaseResponseModel>

    fun deleteFreeResources(token: String?, body: JsonObject?) = deleteVideos(token, body) as Observable<BaseResponseModel>

    fun updateBatchResourceVisibility(token: String?, batchCode: String?, videoId: Int, body: JsonObject?) =
        updateBatchResource(token, batchCode, videoId, body)

    /** The home tab's cards as last fetched, shown again before a refresh; null once shown. */
    var fetchCardsResponse: co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel?
        get() = getCachedHomeCards()
        set(value) = setCachedHomeCards(value)

    /** The queued download of a URL, or null. */
    fun getDownloadByUrl(url: String): downloads.DownloadEntity? = downloads().firstOrNull { it.url == url }

    /** Sets the state and size of the queued download [id]; returns how many records changed. */
    fun updateDownloadState(id: String, state: Int, timeStamp: String, fileSize: Long): Int {
        // The queue is read once, so the matched entries are the same objects that are written
        // back below.
        val all = downloads()
        val changed = all.filter { it.id == id }
        // A timestamp that is not a number leaves createdAt as it was; for example, "1700" sets
        // 1700L while "abc" keeps the old value.
        changed.forEach { it.downloadStatus = state; it.fileSize = fileSize; it.createdAt = timeStamp.toLongOrNull() ?: it.createdAt }
        // The queue is written back even when no entry matched.
        setDownloadQueue(com.google.gson.Gson().toJson(all))
        // A result of 0 means the id was not queued, although the write above has still happened.
        return changed.size
    }

    fun getDownloadById(id: String): downloads.DownloadEntity? = downloads().firstOrNull { it.id == id }
    /** How often the user opened a course's overview, kept like a video's view count. */
    fun getCourseViewCount(courseId: Int) = getVideoViewCount("course_$courseId")
    /**
     * Shares the video view-count store under a course_ prefix; for example, course 42 uses the
     * key course_42.
     */
    fun setCourseViewCount(courseId: Int, count: Int) = setVideoViewCount("course_$courseId", count)
    fun saveCourseMaxCoupon(value: String?) = setCourseMaxCoupon(value)
}
