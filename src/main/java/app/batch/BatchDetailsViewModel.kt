/*
 * Backs a batch details screen: it loads batch details, deletes live sessions and study material,
 * archives batches, and formats names, weekly timings, attendance and announcement bylines for
 * display. Each network call posts loading, then success or error, to its own MutableLiveData,
 * subscribes on the io scheduler, observes on the ui scheduler and is added to the shared
 * CompositeDisposable. When a call fails with a RetrofitException, the error goes to
 * BaseActivity2.handleError with a Bundle and a key. Because the constructor registers this object
 * as the retry listener, retryApi later reads that key and Bundle back and re-issues the call. The
 * remaining ApiRetryListener methods forward to the same base.
 */
package app.batch

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable as a_2
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.notices.history.NoticeHistory
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import co.valmera.app.R
import data.DataManager
import com.google.gson.JsonObject as m_2
import javax.inject.Inject
import permissions.Permission
import scheduler.SchedulerProvider
import session.SessionEndRequest
import app.support.CardTypes
import app.support.DateUtils3

/**
 * Every dependency comes in through the injected constructor, and all subscriptions share one
 * CompositeDisposable.
 */
class BatchDetailsViewModel @Inject constructor(val dataManager: DataManager,
                                                private val compositeDisposable: a_2,
                                                private val schedulerProvider: SchedulerProvider,
                                                private val base: BaseActivity2,
                                                private val application: Application) : ViewModel(), ApiRetryListener {

    init {
        // Without this registration, base has no listener to hand a retry to, and retryApi is
        // never reached.
        base.setRetryListener(this)
    }

    /**
     * These four keys name the failed call in handleError and are matched in retryApi. The two
     * batch-detail keys also serve as the Bundle keys that hold the batch code.
     */
    private val batchDetailsKey = "Get_Batch_Details_API"
    private val studentBatchDetailsKey = "Get_Student_Batch_Details_API"
    private val deleteStudyMaterialKey = "DELETE_STUDY_MATERIAL_API"
    private val deleteAgoraSessionKey = "DELETE_AGORA_SESSION"
    /**
     * These are Bundle keys for the session id and the encoded stack type, written by both
     * delete-session error handlers and read back in retryApi.
     */
    private val sessionIdParam = "PARAM_SESSION_ID"
    private val sessionIsAgoraParam = "PARAM_SESSION_IS_AGORA"

    private val batchDetailsLiveData = MutableLiveData<Resource<BatchList?>>()
    private val studentBatchDetailsLiveData = MutableLiveData<Resource<BatchList?>>()
    private val deleteSessionResult = MutableLiveData<Resource<Boolean>>()
    private val deleteStudyMaterialResult = MutableLiveData<Resource<Boolean>>()
    /**
     * Held only so that a successful deleteStudyMaterial can clear its study material URL. It
     * stays null until setBatch is called.
     */
    private var batch: BatchList? = null
    private val archiveStatus = MutableLiveData<Resource<Int>>()

    fun observeBatchDetails(): LiveData<Resource<BatchList?>> = batchDetailsLiveData
    fun observeDeleteSession(): LiveData<Resource<Boolean>> = deleteSessionResult
    fun observeDeleteStudyMaterial(): LiveData<Resource<Boolean>> = deleteStudyMaterialResult

    /**
     * Passes null as the third argument, while fetchStudentBatchDetails may pass the viewed
     * student's id.
     */
    fun fetchBatchDetails(batchCode: String?) {
        batchDetailsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
                dataManager.getBatchDetailsForStudent(dataManager.getAccessToken(), batchCode, null)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            batchDetailsLiveData.postValue(Resource.success(it.data))
                        }, {
                            // The batch code is stored under the same key that identifies the
                            // call, so retryApi can read it back with batchDetailsKey.
                            val bundle = Bundle().apply {
                                putString(batchDetailsKey, batchCode)
                            }
                            // Every failure posts an error with no payload. Only RetrofitException
                            // failures also go to handleError, so other errors are never offered a
                            // retry.
                            batchDetailsLiveData.postValue(Resource.error(null))
                            if (it is RetrofitException) {
                                handleError(it, bundle, batchDetailsKey)
                            }
                        })
        )
    }

    fun fetchStudentBatchDetails(batchCode: String?) {
        studentBatchDetailsLiveData.postValue(Resource.loading())
        compositeDisposable.add(
                dataManager.getBatchDetailsForStudent(dataManager.getAccessToken(), batchCode, if (dataManager.getCurrentParentViewingStudentId() != -1) dataManager.getCurrentParentViewingStudentId() else null)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            studentBatchDetailsLiveData.postValue(Resource.success(it.data))
                        }, {
                            val bundle = Bundle().apply {
                                putString(studentBatchDetailsKey, batchCode)
                            }
                            studentBatchDetailsLiveData.postValue(Resource.error(null))
                            if (it is RetrofitException) {
                                handleError(it, bundle, studentBatchDetailsKey)
                            }
                        })
        )
    }

    fun observeStudentBatchDetails(): LiveData<Resource<BatchList?>> = studentBatchDetailsLiveData

    fun setBatch(batch: BatchList?) {
        this.batch = batch
    }

    /**
     * Trims the name and keeps the text before the first single space. For example, " Asha Rao "
     * gives "Asha".
     */
    private fun firstWord(value: String): String {
        return value.trim().split(" ").get(0)
    }

    fun isCurrentUser(userId: Int): Boolean {
        return userId == dataManager.getCurrentUserId()
    }

    /**
     * Joins the first words with the and_space resource between them. For example, "Asha Rao" and
     * "Ben Lee" give "Asha", then and_space, then "Ben".
     */
    private fun joinTwoNames(first: String, second: String): String {
        return firstWord(first) + application.getString(R.string.and_space) + firstWord(second)
    }

    /**
     * Totals 1, 2 and 3 need the list size to equal the total, or the result is null. Every other
     * total, including 0 and negatives, needs more than three entries. For total 1 the full name
     * is kept; otherwise only first words are used. For total 5 with four entries, the result is
     * the first three first words, then and_space, then 2, then others_space.
     */
    fun formatFacultyNames(facultyList: ArrayList<BatchOwner>, totalFaculty: Int): String? {
        var facultyString: String? = null
        when (totalFaculty) {
            1 -> if (facultyList.size == 1) {
                facultyString = facultyList[0].name
            }
            2 -> if (facultyList.size == 2) {
                facultyString = joinTwoNames(facultyList[0].name, facultyList[1].name)
            }
            3 -> if (facultyList.size == 3) {
                facultyString = firstWord(facultyList[0].name) + ", " + joinTwoNames(facultyList[1].name, facultyList[2].name)
            }
            else -> if (facultyList.size > 3) {
                facultyString = firstWord(facultyList[0].name) + ", " + firstWord(facultyList[1].name) + ", " + firstWord(facultyList[2].name) + application.getString(R.string.and_space) + (totalFaculty - 3) + application.getString(R.string.others_space)
            }
        }
        return facultyString
    }

    /**
     * Works like formatFacultyNames over student names: the same size checks, the same null
     * result, and the same "three names plus the remaining count" form.
     */
    fun formatStudentNames(studentList: ArrayList<StudentBaseModel>, totalStudents: Int): String? {
        var studentsString: String? = null
        when (totalStudents) {
            1 -> if (studentList.size == 1) {
                studentsString = studentList[0].name
            }
            2 -> if (studentList.size == 2) {
                studentsString = joinTwoNames(studentList[0].name, studentList[1].name)
            }
            3 -> if (studentList.size == 3) {
                studentsString = firstWord(studentList[0].name) + ", " + joinTwoNames(studentList[1].name, studentList[2].name)
            }
            else -> if (studentList.size > 3) {
                studentsString = firstWord(studentList[0].name) + ", " + firstWord(studentList[1].name) + ", " + firstWord(studentList[2].name) + application.getString(R.string.and_space) + (totalStudents - 3) + application.getString(R.string.others_space)
            }
        }
        return studentsString
    }

    /**
     * Starts from Day.getDaysList(false) and marks each day whose dayNumber equals a timing's day,
     * copying that timing's start and end. If two timings share a day, the later one wins. A
     * timing that matches no day is ignored.
     */
    fun buildWeekSchedule(timingList: ArrayList<Timing>): ArrayList<Day> {
        val days = Day.getDaysList(false)
        for (timing in timingList) {
            for (day in days) {
                if (timing.day == day.dayNumber) {
                    day.dayStartTime = timing.start
                    day.dayEndTime = timing.end
                    day.isSelected = true
                }
            }
        }
        return days
    }

    fun buildAttendanceSummary(present: Int, absent: Int): String {
        // The present count, the present_comma resource, the absent count and the absent resource
        // are joined with no extra spacing.
        return "$present${application.getString(R.string.present_comma)}$absent${application.getString(R.string.absent)}"
    }

    fun buildAnnouncementByline(announcement: NoticeHistory): String {
        val name = application.getString(R.string.by) + announcement.tutorName
        val dateToday = name + application.getString(R.string.on)
        // The raw time is parsed with a UTC millisecond pattern and reformatted with
        // DateUtils3.DATE_FORMAT_LATEST.
        val dateFormat = DateUtils3.changeDate(announcement.time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateUtils3.DATE_FORMAT_LATEST)
        return dateToday + dateFormat
    }

    /**
     * Copies the session id and stack type from the ParamList into a SessionEndRequest.
     */
    fun deleteSession(paramList: ParamList) {
        deleteSessionResult.postValue(Resource.loading())
        val request = SessionEndRequest()
        request.sessionId = paramList.sessionId
        request.stackType = paramList.stackType

        compositeDisposable.add(
                dataManager.deleteSession(dataManager.getAccessToken(), request)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            deleteSessionResult.postValue(Resource.success(true))
                        }, {
                            val bundle = Bundle()
                            // The session id is stored only when it is non-null. The stack type is
                            // encoded as "agora" → 1, "hms" → 2, anything else → 0. A retry goes
                            // through deleteAgoraSession with these ints, not through
                            // deleteSession.
                            paramList.sessionId?.let { bundle.putInt(sessionIdParam, it) }
                            bundle.putInt(sessionIsAgoraParam, if (paramList.stackType == "agora") 1 else if (paramList.stackType == "hms") 2 else 0)
                            deleteSessionResult.postValue(Resource.error(null))
                            if (it is RetrofitException) {
                                handleError(it, bundle, deleteAgoraSessionKey)
                            }
                        })
        )
    }

    /**
     * When isAgora equals CardTypes.LiveClassType.AGORA.liveClassType, endSession is called; any
     * other value, including null, calls deleteAgoraSession with a JSON body. Each branch sets its
     * own io scheduler, so both share the ui observeOn below.
     */
    fun deleteAgoraSession(sessionId: Int?, isAgora: Int?) {
        deleteSessionResult.postValue(Resource.loading())
        val single = if (isAgora == CardTypes.LiveClassType.AGORA.liveClassType) {
            dataManager.endSession(dataManager.getAccessToken(), sessionId).subscribeOn(schedulerProvider.io())
        } else {
            dataManager.deleteAgoraSession(dataManager.getAccessToken(), sessionId, buildAgoraRequest(isAgora)).subscribeOn(schedulerProvider.io())
        }
        compositeDisposable.add(
                single.observeOn(schedulerProvider.ui())
                        .subscribe({
                            deleteSessionResult.postValue(Resource.success(true))
                        }, {
                            val bundle = Bundle()
                            sessionId?.let { bundle.putInt(sessionIdParam, it) }
                            // A null isAgora is stored as 0, so a retry passes 0 rather than null.
                            bundle.putInt(sessionIsAgoraParam, isAgora ?: 0)
                            deleteSessionResult.postValue(Resource.error(null))
                            if (it is RetrofitException) {
                                handleError(it, bundle, deleteAgoraSessionKey)
                            }
                        })
        )
    }

    /**
     * Builds the body {"isAgora": value}, with the nullable Int handed straight to addProperty.
     */
    private fun buildAgoraRequest(isAgora: Int?): m_2 {
        return m_2().apply {
            addProperty("isAgora", isAgora)
        }
    }

    fun deleteStudyMaterial(batchCode: String?) {
        deleteStudyMaterialResult.postValue(Resource.loading())
        compositeDisposable.add(
                dataManager.deleteStudyMaterial(dataManager.getAccessToken(), batchCode, buildStudyMaterialRequest())
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({
                            // Mirrors the cleared URL into the held batch. If setBatch was never
                            // called, this does nothing.
                            batch?.batchStudyMaterialUrl = ""
                            deleteStudyMaterialResult.postValue(Resource.success(true))
                        }, {
                            val bundle = Bundle().apply {
                                // This literal key must match the one that retryApi reads for
                                // deleteStudyMaterialKey.
                                putString("param_batch_code", batchCode)
                            }
                            deleteStudyMaterialResult.postValue(Resource.error(null))
                            if (it is RetrofitException) {
                                handleError(it, bundle, deleteStudyMaterialKey)
                            }
                        })
        )
    }

    /**
     * Sends batchStudyMaterialUrl with the same blank value that the success handler writes into
     * the held batch.
     */
    private fun buildStudyMaterialRequest(): m_2 {
        return m_2().apply {
            addProperty("batchStudyMaterialUrl", "")
        }
    }

    /**
     * These overrides forward unchanged to BaseActivity2, so this object behaves as base does for
     * those checks.
     */
    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    override fun isLoggedIn(): Boolean {
        return base.isLoggedIn()
    }

    override fun isTablet(): Boolean {
        return base.isTablet()
    }

    override fun checkPermissions(vararg permissions: String?): Array<Permission?> {
        return base.checkPermissions(*permissions)
    }

    override fun isNetworkAvailable(): Boolean {
        return base.isNetworkAvailable()
    }

    override fun isSessionActive(): Boolean {
        return base.isSessionActive()
    }

    override fun isPermissionGranted(): Boolean {
        return base.isPermissionGranted()
    }

    /**
     * Every error path in this class reaches base through this forwarder.
     */
    override fun handleError(throwable: RetrofitException?, bundle: Bundle?, key: String?) {
        base.handleError(throwable, bundle, key)
    }

    override fun setProgressVisible(show: Boolean) {
        base.setProgressVisible(show)
    }

    /**
     * Re-issues the failed call named by key; an unknown or null key does nothing.
     */
    override fun retryApi(bundle: Bundle?, key: String?) {
        when (key) {
            deleteAgoraSessionKey -> {
                bundle?.let {
                    // Bundle.getInt returns 0 for a missing session id, so a session that failed
                    // with a null id is retried with 0. The stack type falls back to -1, but both
                    // error handlers always store it.
                    deleteAgoraSession(it.getInt(sessionIdParam), it.getInt(sessionIsAgoraParam, -1))
                }
            }
            // A null Bundle yields a null batch code, and the fetch still runs with that null.
            batchDetailsKey -> fetchBatchDetails(bundle?.getString(batchDetailsKey))
            studentBatchDetailsKey -> fetchStudentBatchDetails(bundle?.getString(studentBatchDetailsKey))
            deleteStudyMaterialKey -> deleteStudyMaterial(bundle?.getString("param_batch_code"))
        }
    }

    /**
     * Unlike the other calls, failures pass a null Bundle and key, so retryApi cannot match them.
     * A non-Retrofit failure reaches handleError as null.
     */
    fun archiveBatch(batchCode: String?, isArchive: Int, isForce: Int) {
        archiveStatus.postValue(Resource.loading())
        compositeDisposable.add(dataManager.archiveBatches(dataManager.getAccessToken(), buildArchiveRequest(batchCode, isArchive, isForce))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Posts back the isArchive value that was sent, so the observer can tell an
                    // archive from an unarchive.
                    archiveStatus.postValue(Resource.success(isArchive))
                }, {
                    archiveStatus.postValue(Resource.error(null))
                    handleError(it as? RetrofitException, null, null)
                }))
    }

    /**
     * The isForce argument is sent under the JSON key "isForcefully".
     */
    private fun buildArchiveRequest(batchCode: String?, isArchive: Int, isForce: Int): m_2 {
        return m_2().apply {
            addProperty("batchCode", batchCode)
            addProperty("isArchive", isArchive)
            addProperty("isForcefully", isForce)
        }
    }

    fun observeArchiveStatus(): LiveData<Resource<Int>> = archiveStatus

}
