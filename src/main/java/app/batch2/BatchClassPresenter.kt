/*
 * Holds the state of a batch class form and turns it into add or update requests; that state is
 * the selected faculty and subject, the start and end times, and the faculty and subject lists.
 * Every network call subscribes on the io scheduler and delivers on the ui scheduler, and any
 * result that arrives after the view has detached is dropped. The setters must run before addClass
 * or updateClass, because the request builders read the fields at call time. On failure each call
 * stores its arguments in a Bundle under a tag string, and retryApiCall uses that tag to repeat
 * the same call.
 */
package app.batch2

import android.os.Bundle
import data.DataManager
import scheduler.SchedulerProvider
import app.support.CardTypes.YesNo
import app.support.DateUtils3
import app.support.ViewUtils.isInvalid
import app.support.ViewUtils.isTrue
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchClassPresenter<V : BatchClassView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchClassContract<V> {

    companion object {}

    /**
     * These selections are read by both request builders when they run; an unselected one goes
     * into the request as a JSON null id.
     */
    private var selectedSubject: NameId? = null
    private var selectedFaculty: NameId? = null
    /**
     * Both times start empty, so hasValidChanges stays false until both are set; updateClass sends
     * them exactly as stored.
     */
    private var endTime: String = ""
    private var startTime: String = ""
    /**
     * These lists are filled by the load calls, reset to empty when a load fails, and can also be
     * replaced through the setters.
     */
    private var faculties: ArrayList<NameId> = ArrayList()
    private var subjects: ArrayList<NameId> = ArrayList()

    /**
     * For a recurring class, each DayV2 becomes one timings entry with its day number and one
     * start/end object per slot. For example, a day with two slots gives
     * {"day":d,"classTimings":[{start,end},{start,end}]}. A null timings list gives an empty
     * timings array.
     */
    fun buildAddClassRequest(batchId: Int, timings: ArrayList<DayV2>?, timing: Timing?): JsonObject {
        val classData = JsonObject()
        classData.addProperty("batchId", batchId)
        classData.addProperty("facultyId", selectedFaculty?.id)
        // The one-time branch ignores both the timings list and the selected subject. It sends the
        // Timing's date and name, YesNo.NO.value as subjectId, and a single day entry holding one
        // start/end pair.
        if (timing?.isOneTimeClass.isTrue()) {
            classData.addProperty("isOneTimeClass", YesNo.YES.value)
            classData.addProperty("classDate", timing?.date)
            classData.addProperty("className", timing?.className)
            classData.addProperty("subjectId", YesNo.NO.value)
            val timingsList = JsonArray()
            val timingData = JsonObject()
            timingData.addProperty("start", timing?.start)
            timingData.addProperty("end", timing?.end)
            timingsList.add(timingData)
            val daysData = JsonObject()
            daysData.addProperty("day", timing?.day)
            daysData.add("classTimings", timingsList)
            val allData = JsonArray()
            allData.add(daysData)
            classData.add("timings", allData)
        } else {
            classData.addProperty("subjectId", selectedSubject?.id)
            val allData = JsonArray()
            timings?.let {
                for (time in it) {
                    val timingsList = JsonArray()
                    time.timingList.forEach {
                        val timingData = JsonObject()
                        timingData.addProperty("start", it.dayStartTime)
                        timingData.addProperty("end", it.dayEndTime)
                        timingsList.add(timingData)
                    }
                    val daysData = JsonObject()
                    daysData.addProperty("day", time.dayNumber)
                    daysData.add("classTimings", timingsList)
                    allData.add(daysData)
                }
            }
            classData.add("timings", allData)
        }
        return classData
    }

    /**
     * Builds a flat update body. Start and end come from the fields rather than the arguments, and
     * day is derived from classDate for both kinds of class.
     */
    fun buildUpdateClassRequest(classId: Int, batchId: Int, className: String?, classDate: String?, isOneTimeClass: Int): JsonObject {
        val requestJson = JsonObject()
        requestJson.addProperty("classId", classId)
        if (isOneTimeClass.isTrue()) {
            requestJson.addProperty("className", className)
            // Only one-time classes send classDate, converted from DateUtils3.INPUT_FORMAT to
            // yyyy-MM-dd.
            requestJson.addProperty("classDate", DateUtils3.changeDate(classDate, DateUtils3.INPUT_FORMAT, "yyyy-MM-dd"))
            requestJson.addProperty("subjectId", YesNo.NO.value)
        } else
            requestJson.addProperty("subjectId", selectedSubject?.id)
        requestJson.addProperty("isOneTimeClass", isOneTimeClass)
        requestJson.addProperty("batchId", batchId)
        requestJson.addProperty("facultyId", selectedFaculty?.id)
        requestJson.addProperty("startTime", startTime)
        requestJson.addProperty("endTime", endTime)
        requestJson.addProperty("day", DateUtils3.toDayNumber(classDate, DateUtils3.INPUT_FORMAT))
        return requestJson
    }

    // True when either time can't be parsed or the end is not after the start
    fun isInvalidTimeRange(): Boolean {
        // Example: a start of 600 minutes and an end of 570 gives 570 <= 600, so the range is
        // invalid; equal times are invalid too.
        val startTimeInMinutes = DateUtils3.toMinutes(getStartTime())
        val endTimeInMinutes = DateUtils3.toMinutes(getEndTime())
        return startTimeInMinutes == null || endTimeInMinutes == null || (endTimeInMinutes <= startTimeInMinutes)
    }

    override fun getSelectedSubject() = selectedSubject

    override fun getSelectedFaculty() = selectedFaculty

    override fun setSelectedFaculty(selectedFaculty: NameId?) {
        this.selectedFaculty = selectedFaculty
    }

    /**
     * The string comparison runs before any parsing, so while both times are still empty the
     * result is false.
     */
    override fun hasValidChanges() = getStartTime() != getEndTime() && !isInvalidTimeRange()

    override fun setFaculties(arrayList: ArrayList<NameId>) {
        this.faculties = arrayList
    }

    override fun getFaculties() = faculties

    override fun setSelectedSubject(selectedSubject: NameId?) {
        this.selectedSubject = selectedSubject
    }

    override fun getEndTime(): String {
        return endTime
    }

    override fun setEndTime(end: String) {
        this.endTime = end
    }

    override fun setStartTime(start: String) {
        this.startTime = start
    }

    override fun getStartTime(): String {
        return startTime
    }

    override fun getSubjects(): ArrayList<NameId> {
        return subjects
    }

    override fun setSubjects(arrayList: ArrayList<NameId>) {
        this.subjects = arrayList
    }

    override fun loadBatchFaculties(batchId: String?, baseCourseId: Int, batchOwnerName: String) {
        // A null batchId returns at once, with no request and no view callback.
        if (batchId == null) {
            return
        }
        compositeDisposable.add(dataManager.getBatchFaculties(dataManager.accessToken, batchId, 0)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached())
                        return@subscribe
                    // Copies the response list into a fresh ArrayList, replacing any earlier list.
                    faculties = ArrayList<NameId>().apply {
                        addAll(it.data.list)
                    }
                    // A lone faculty is picked automatically, but only when nothing is selected
                    // yet, so an existing choice is kept.
                    if (getSelectedFaculty() == null && faculties.size == 1) {
                        setSelectedFaculty(faculties[0])
                    }
                    view.onFacultiesLoaded()
                }, {
                    if (!isViewAttached())
                        return@subscribe
                    // batchId is saved under PARAM_BATCH so the GET_BATCH_FACULTIES_API branch of
                    // retryApiCall can reload it.
                    val params = Bundle().apply {
                        putString("PARAM_BATCH", batchId)
                    }
                    handleError(it as? RetrofitException, params, "GET_BATCH_FACULTIES_API")
                    // Clears the list so that no faculties from an earlier load remain after a
                    // failure.
                    faculties = ArrayList()
                    view.onLoadError()
                })
        )
    }

    override fun loadSubjects(batchId: Int) {
        // Returns without a request when isInvalid rejects batchId; retryApiCall passes
        // YesNo.INVALID.value here when it has no bundle.
        if (isInvalid(batchId))
            return

        view.onSuccess()
        compositeDisposable.add(dataManager.getBatchSubjects(dataManager.accessToken, 0, batchId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached())
                        return@subscribe
                    view.onNetworkError()
                    // Keeps the response's own list rather than a copy, unlike the faculty load.
                    subjects = it.data.list
                    if (subjects.size == 1 && selectedSubject == null) {
                        setSelectedSubject(subjects[0])
                    }
                    view.onSubjectsLoaded()
                }, {
                    if (!isViewAttached())
                        return@subscribe
                    val params = Bundle().apply {
                        putInt("PARAM_BATCH", batchId)
                    }
                    // Each tag string passed to handleError must match a branch in retryApiCall
                    // exactly, including letter case, or the retry does nothing.
                    handleError(it as? RetrofitException, params, "Get_Subjects_API")
                    subjects = ArrayList()
                    view.onLoadError()
                    view.onNetworkError()
                })
        )
    }

    override fun addClass(timings: ArrayList<DayV2>?, batchId: Int, timing: Timing?) {
        if (isInvalid(batchId))
            return

        view.onSuccess()
        // The body is built now from the current faculty and subject selections. A retry rebuilds
        // it from whatever selections are held at retry time.
        compositeDisposable.add(dataManager.addBatchClass(dataManager.accessToken, buildAddClassRequest(batchId, timings, timing))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached())
                        return@subscribe
                    view.onNetworkError()
                    view.onClassAdded()
                }, {
                    if (!isViewAttached())
                        return@subscribe
                    val params = Bundle().apply {
                        // The timings and the one-time Timing are saved so a retry can rebuild
                        // the same request.
                        putSerializable("PARAM_TIMINGS", timings)
                        putInt("PARAM_BATCH", batchId)
                        // The Timing is stored as JSON text and is turned back into a Timing with
                        // Gson when the call is retried.
                        putString("PARAM_TIMING", Gson().toJson(timing))
                    }
                    handleError(it as? RetrofitException, params, "ADD_CLASS_API")
                    view.onNetworkError()
                })
        )
    }

    override fun updateClass(classId: Int, batchId: Int, className: String?, classDate: String?, isOneTimeClass: Int) {
        // If either id is invalid, the call stops before any view callback.
        if (isInvalid(classId) || isInvalid(batchId)) {
            return
        }

        view.onSuccess()
        compositeDisposable.add(dataManager.updateBatchClass(dataManager.accessToken, buildUpdateClassRequest(classId, batchId, className, classDate, isOneTimeClass))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached())
                        return@subscribe
                    view.onNetworkError()
                    view.onClassUpdated()
                }, {
                    if (!isViewAttached())
                        return@subscribe
                    val params = Bundle().apply {
                        // Every updateClass argument is saved so the retry repeats the same call.
                        // The start and end times are not saved, so the retry reads them again
                        // from the fields.
                        putInt("PARAM_CLASS", classId)
                        putInt("PARAM_BATCH", batchId)
                        putString("PARAM_CLASS_NAME", className)
                        putString("PARAM_CLASS_DATE", classDate)
                        putInt("PARAM_ONE_TIME_CLASS", isOneTimeClass)
                    }
                    handleError(it as? RetrofitException, params, "UPDATE_CLASS_API")
                    view.onNetworkError()
                })
        )
    }

    // Repeats the failed call named by tag, using the params saved in the bundle
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        // A null or unrecognised tag does nothing. With a non-null bundle, Bundle.getInt returns 0
        // for a missing key, so the INVALID fallbacks apply only when the bundle itself is null.
        tag?.run {
            when (this) {
                "Get_Subjects_API" -> loadSubjects(bundle?.getInt("PARAM_BATCH") ?: YesNo.INVALID.value)
                "GET_BATCH_FACULTIES_API" -> loadBatchFaculties(bundle?.getString("PARAM_BATCH"), -1, "")
                "ADD_CLASS_API" -> addClass(bundle?.getSerializable("PARAM_TIMINGS") as? ArrayList<DayV2>
                        ?: ArrayList(), bundle?.getInt("PARAM_BATCH") ?: YesNo.INVALID.value, Gson().fromJson(bundle?.getString("PARAM_TIMING"), Timing::class.java))
                "UPDATE_CLASS_API" -> updateClass(bundle?.getInt("PARAM_CLASS") ?: YesNo.INVALID.value, bundle?.getInt("PARAM_BATCH")
                        ?: YesNo.INVALID.value, bundle?.getString("PARAM_CLASS_NAME"), bundle?.getString("PARAM_CLASS_DATE"), bundle?.getInt("PARAM_ONE_TIME_CLASS", YesNo.NO.value) ?: YesNo.NO.value)
            }
        }
    }
}
