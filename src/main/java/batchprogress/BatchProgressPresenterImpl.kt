/*
 * Drives the batch progress tab: it loads the user's batches and the batch list for the
 * add-student picker, and it sends student actions for batches. Every request passes through call,
 * which subscribes on io and delivers on ui. It drops results when no view is attached, and on
 * failure it resets loading and hands handleError a Bundle and tag. Student actions go through
 * refreshAfter, which shows the server's message and asks the view to reload its batches. Only the
 * batch progress load saves its arguments, so it is the one tag retryApi repeats.
 */
package batchprogress

import android.os.Bundle
import app.support.CardTypes
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** The profile's batch progress tab: the user's batches with attendance, and the tutor's / student's batch actions. */
class BatchProgressPresenterImpl<V : BatchProgressView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchProgressMvpPresenter<V> {

    override fun isStudent() = dataManager.getCurrentUserType() == CardTypes.UserType.STUDENT.value
    override fun isParent() = dataManager.getCurrentUserType() == CardTypes.UserType.PARENT.value
    override fun isTutor() = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    /**
     * Only tutors may add students.
     */
    override fun canAddStudentToBatch() = isTutor()

    override fun fetchBatchProgress(userId: Int, tabCategory: Int) {
        val bundle = Bundle().apply { putInt("PARAM_USER_ID", userId); putInt("PARAM_TAB", tabCategory) }
        call(dataManager.getBatchProgressData(dataManager.getAccessToken(), userId, tabCategory), bundle, "API_BATCH_PROGRESS") { response ->
            view.setLoading(false)
            val batches = response.data.responseData
            if (batches.isEmpty()) view.showEmptyState() else view.showBatches(batches)
        }
    }

    override fun fetchBatchesToAdd() {
        // Like refreshAfter, this calls view.onSuccess before the request and view.onNetworkError
        // when the result arrives. Its empty Bundle and tag are not handled by retryApi.
        view.onSuccess()
        call(dataManager.getTotalBatches(dataManager.getAccessToken(), null)!!, Bundle(), "API_BATCHES_TO_ADD") { response ->
            view.onNetworkError()
            // Each batch is copied with only its code, id and name. A null response, total or list
            // gives an empty picker list.
            val batches = response?.totalBatches?.batchesList.orEmpty().map { batch ->
                BatchBaseModel().apply { batchCode = batch.batchCode; id = batch.id; name = batch.name }
            }
            view.showBatchSelector(ArrayList(batches))
        }
    }

    override fun addStudentToBatches(name: String, mobile: String, batches: ArrayList<BatchBaseModel>, email: String) {
        val body = JsonObject().apply {
            // For one student and batches coded A1 and B2, the body is {batchCodes:[A1,B2],
            // students:[{name, mobile, email}]}.
            add("batchCodes", JsonArray().apply { batches.forEach { add(it.batchCode) } })
            add("students", JsonArray().apply {
                add(JsonObject().apply { addProperty("name", name); addProperty("mobile", mobile); addProperty("email", email) })
            })
        }
        refreshAfter(dataManager.addStudentsMultiple(dataManager.getAccessToken(), body)!!, "API_ADD_TO_BATCHES")
    }

    override fun joinBatch(batchCode: String, studentId: Int?) =
        refreshAfter(dataManager.requestBatchStudent(dataManager.getAccessToken(), batchCode, studentId)!!, "API_JOIN_BATCH")

    override fun updateStudentActiveStatus(studentId: Int?, batchCode: String, isActive: Int) {
        // Toggles the status: YES is sent as NO, and NO or any other value is sent as YES.
        // batchCode is not part of this request.
        val newStatus = if (isActive == CardTypes.YesNo.YES.value) CardTypes.YesNo.NO.value else CardTypes.YesNo.YES.value
        // A null studentId returns before refreshAfter, so nothing is sent and the view is not
        // called.
        refreshAfter(dataManager.setStudentActiveStatus(dataManager.getAccessToken(), studentId ?: return, newStatus), "API_ACTIVE_STATUS")
    }

    override fun removeStudentFromBatch(studentId: Int?, batchCode: String) {
        // As above, a null studentId ends the call before any request is made.
        refreshAfter(dataManager.removeStudentFromBatch(dataManager.getAccessToken(), studentId ?: return, batchCode)!!, "API_REMOVE_FROM_BATCH")
    }

    /** Sends an action, then shows the server's message and reloads the list. */
    private fun refreshAfter(request: Observable<out Any?>, tag: String) {
        view.onSuccess()
        // Action requests carry an empty Bundle and tags that retryApi ignores, so a failure is
        // reported but not repeated.
        call(request, Bundle(), tag) { response ->
            view.onNetworkError()
            (response as? co.valmera.app.data.model.base.BaseResponseModel)?.message?.let { view.showToast(it) }
            view.loadBatches()
        }
    }

    private fun <T> call(request: Observable<T>, bundle: Bundle, tag: String, onResult: (T) -> Unit) {
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ if (isViewAttached) onResult(it) }, { error ->
                    if (!isViewAttached) return@subscribe
                    // On failure the loading flag and the view's error state are reset before
                    // handleError runs, with non-Retrofit errors wrapped by unexpectedError.
                    view.setLoading(false)
                    view.onNetworkError()
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), bundle, tag)
                })
        )
    }

    override fun retryApi(bundle: Bundle?, tag: String?) {
        if (tag == "API_BATCH_PROGRESS" && bundle != null) fetchBatchProgress(bundle.getInt("PARAM_USER_ID"), bundle.getInt("PARAM_TAB"))
    }
}
