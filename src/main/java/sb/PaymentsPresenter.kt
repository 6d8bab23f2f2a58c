/*
 * Loads a user's payments for one tab, sends fee reminders and creates EzCred leads. Each is one
 * Rx call subscribed on the io scheduler, observed on the ui scheduler and added to
 * compositeDisposable so it can be disposed with the presenter. Every callback returns at once if
 * the view is detached, and otherwise hides loading first. Failures go to handleError with a tag,
 * but only the payments call passes a bundle, so retryApi can replay only that one. The remaining
 * methods answer user-type and flag questions straight from dataManager.
 */
package sb

import android.os.Bundle
import app.support.CardTypes
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import permissions.Permission
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The profile's payments tab: a student's due, upcoming and paid instalments, reminders and EzCred. */
class PaymentsPresenter<V : PaymentsView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    /**
     * Shows loading, then shows the empty state unless at least one of the due, upcoming or paid
     * lists has items.
     */
    fun fetchPayments(userId: Int, tabCategory: Int) {
        view.showLoading()
        compositeDisposable.add(
            dataManager.getPaymentsData(dataManager.getAccessToken(), userId, tabCategory)!!
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    view.setLoading(false)
                    val data = response?.data?.responseData
                    val instalments = data?.instalmentData
                    // Example: due empty, upcoming null and paid holding one item goes to
                    // onPaymentsLoaded; all three empty or null, or no instalmentData at all, goes
                    // to showEmptyState.
                    if (instalments == null || (instalments.dueInstalments.isNullOrEmpty() && instalments.upcomingInstalments.isNullOrEmpty() && instalments.paidInstalments.isNullOrEmpty()))
                        view.showEmptyState()
                    else view.onPaymentsLoaded(data)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    view.setLoading(false)
                    // An error that is not a RetrofitException is wrapped with unexpectedError;
                    // the bundle holds userId and tab under the keys retryApi reads back.
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error),
                        Bundle().apply { putInt("PARAM_USER_ID", userId); putInt("PARAM_TAB", tabCategory) }, "API_PAYMENTS")
                })
        )
    }

    override fun retryApi(bundle: Bundle?, tag: String?) {
        // Only the API_PAYMENTS tag with a bundle is replayed; the reminder and EzCred tags, and
        // any other tag, do nothing here.
        if (tag == "API_PAYMENTS" && bundle != null) fetchPayments(bundle.getInt("PARAM_USER_ID"), bundle.getInt("PARAM_TAB"))
    }

    override fun isTutor() = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    fun isParent() = dataManager.getCurrentUserType() == CardTypes.UserType.PARENT.value

    /** A tutor, but not a faculty member without fee rights (a sub-admin). */
    fun hasFacultyAccess() = isTutor() && dataManager.getIsSubAdmin() != CardTypes.YesNo.YES.value

    fun isProTutor() = dataManager.getCurrentTutorPremiumStatus() == CardTypes.YesNo.YES.value

    fun getUserType() = dataManager.getCurrentUserType()

    /**
     * Names that Permission doesn't list are dropped, so the array can be shorter than the input,
     * or empty.
     */
    fun getPermissions(vararg permissions: String): Array<Permission> =
        permissions.mapNotNull { Permission.fromManifestPermission(it) }.toTypedArray()

    /** Reminds the student of instalment [instalmentId] of fee record [recordId]; the server's message is shown. */
    fun sendReminder(recordId: Int, instalmentId: Int, userType: Int) {
        view.showLoading()
        // The caretaker tutor id is sent only when userType is TUTOR and the stored id is not -1;
        // otherwise null goes in its place.
        compositeDisposable.add(
            dataManager.getFeeReminder(dataManager.getAccessToken().orEmpty(), recordId, instalmentId, dataManager.getCaretakerTutorId().takeIf { userType == CardTypes.UserType.TUTOR.value && it != -1 })!!
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    // A null response or message shows nothing beyond hiding the loading
                    // indicator.
                    response?.message?.let { view.showToast(it) }
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), null, "API_REMINDER")
                })
        )
    }

    /** Asks EzCred for a loan lead on instalment [instalmentId]; the view opens its link. */
    fun payWithEzCred(instalmentId: Int) {
        view.showLoading()
        // The request body is a JSON object with the single property instalmentId.
        compositeDisposable.add(
            dataManager.createEzCreditLead(dataManager.getAccessToken(), JsonObject().apply { addProperty("instalmentId", instalmentId) })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    // The response goes to the view as received, with no null or empty check here.
                    view.onLeadCreated(response)
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), null, "API_EZCRED")
                })
        )
    }
}
