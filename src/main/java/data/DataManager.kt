package data

import api.ApiHelper
import app.prefs.PreferencesStore
import app.support.CardTypes
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.list.TotalBatchesModel
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.timetable.TimetableEventModel
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * What screens reach of the app's data: the REST API ([ApiHelper]) and the stored preferences
 * ([PreferencesStore]). Callers that name an endpoint otherwise than [app.api.ApiService] get a
 * member under their name here that passes the call on.
 */
interface DataManager : ApiHelper, PreferencesStore {

    fun checkForceUpdate(orgCode: String?, versionName: String?) = getForceUpdate(orgCode, versionName)

    fun setCounsellorId(tutorId: Int) = setEnquiryCaretakerTutorId(tutorId)

    fun getCaretakerTutors(token: String?): Observable<GetTutorsModel?>? = getCaretakersEnquiryTutor(token)

    /** The caretaker tutors of the signed-in user, whose id is [userId]. */
    fun getTutors(userId: Int): Observable<GetTutorsModel?>? = getFeeCaretakerTutors(getAccessToken())

    fun getSelectedTutorId(): Int = getCaretakerTutorId()

    fun setSelectedTutorId(tutorId: Int) = setCaretakerTutorId(tutorId)

    fun getBatches(token: String?, tutorId: String?, batchType: Int?): Observable<TotalBatchesModel?>? = getTotalBatchesByTutor(token, tutorId, batchType)

    fun getTransactions(token: String?, type: String?, search: String?, limit: Int, offset: Int, startDate: String?, endDate: String?, studentId: Int?): Observable<FeeTransactionModel?>? =
        getStudentTransactions(token, type, search, limit, offset, startDate, endDate, studentId)

    fun getTransactionsWithBatches(token: String?, type: String?, search: String?, limit: Int, offset: Int, startDate: String?, endDate: String?, tutorId: Int?, batchIds: String?): Observable<FeeTransactionModel?>? =
        getFeeTransactions(token.orEmpty(), type.orEmpty(), search.orEmpty(), limit, offset, startDate.orEmpty(), endDate.orEmpty(), tutorId, batchIds)

    fun getPaidSummaryWithBatches(token: String?, search: String?, startDate: String?, endDate: String?, tutorId: Int?, batchIds: String?): Observable<PaidSummaryModel?>? =
        getPaidSummaryTutor(token, search, startDate, endDate, tutorId, batchIds)

    fun getPerformanceBatches(token: String?, userId: Int, tabCategoryId: Int): Observable<TabListResponseDataModel<BatchProgressModel>> =
        getBatchProgressData(token, userId, tabCategoryId)

    fun getPerformanceCourses(token: String?, userId: Int, tabCategoryId: Int): Observable<CoursesTabResponse> = getCoursesData(token, userId, tabCategoryId)

    fun getPerformanceTabs(token: String?, userId: Int, tabCategoryId: Int, subTabId: Int): Observable<PerformanceResponseModel> =
        getPerformanceData(token, userId, tabCategoryId, subTabId)

    fun getFilteredPerformance(token: String?, userId: Int, tabCategoryId: Int, subTabId: Int, batchIdColl: String?, courses: String?, startDate: String?, endDate: String?, testType: String?): Observable<PerformanceResponseModel> =
        getPerformanceDataFiltered(token, userId, tabCategoryId, subTabId, batchIdColl, courses, startDate, endDate, testType)

    fun updateISettingWithAmTag(token: String?, body: JsonObject?): Observable<BaseResponseModel> = updateUserSettings(token, body)

    fun removeDevice(token: String?, body: JsonObject?): Observable<BaseResponseModel?> = deleteDevice(token, body)!!

    val fcmToken: String? get() = getFcmDeviceId()

    val mServiceStatus: Int get() = getSendSmsEnabledStatus()

    var pushEnabled: Boolean
        get() = getUserSettingsNotifications() != CardTypes.YesNo.NO.value
        set(value) = setUserSettingsNotifications(if (value) CardTypes.YesNo.YES.value else CardTypes.YesNo.NO.value)

    var isEmailOn: Int
        get() = getUserSettingsEmail()
        set(value) = setUserSettingsEmail(value)

    fun setEmail(emailOn: Boolean) = setUserSettingsEmail(if (emailOn) CardTypes.YesNo.YES.value else CardTypes.YesNo.NO.value)

    val isSmsOn: Int get() = getUserSettingsSms()

    fun setSmsEmail(smsOn: Int) = setUserSettingsSms(smsOn)

    fun isGroupStudyEnabled(): Boolean = getGroupStudyEnabled() == CardTypes.YesNo.YES.value

    fun fetchTimetableEvents(token: String?, date: String?, studentId: Int?, limit: Int, offset: Int, search: String?, filter: String?, myClasses: Int): Observable<TimetableEventModel> =
        getEvents(token, date, studentId, limit, offset, search, filter, myClasses)

    fun getTestLink(token: String?, batchTestId: Int): Observable<TestLinkModel?> = getTestAppearLink(token, batchTestId)!!

    fun deleteTimetableEvent(token: String?, id: Int): Observable<BaseResponseModel> = deleteEvent(token, id)

    fun getSelectedBatchId(): Int? = getCurrentParentViewingStudentId().takeIf { it != -1 }
}
