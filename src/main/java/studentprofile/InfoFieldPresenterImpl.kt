/*
 * Each network call runs on the io scheduler, returns on ui, and checks that the view is still
 * attached before touching it. A failed info load goes to handleError with a bundle holding the
 * user id and tab, tagged API_INFO, and retryApi reads that bundle back to repeat the same load.
 * The editable flag comes from the last successful load, so isEditable stays false until one
 * succeeds.
 */
package studentprofile

import android.os.Bundle
import app.support.CardTypes
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import permissions.Permission
import scheduler.SchedulerProvider

/** The profile's info tab: the user's sections, parents, and the viewer's rights on them. */
class InfoFieldPresenterImpl<V : InfoFieldListener> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), InfoFieldMvpPresenter<V> {

    private var editable = false

    override fun fetchInfo(userId: Int, tabCategory: Int) {
        view?.setRefreshing(true)
        compositeDisposable.add(
            dataManager.getProfileInfo(dataManager.getAccessToken(), userId, tabCategory)!!
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.setRefreshing(false)
                    view.setLoading(false)
                    // True if any section is YES; for example NO, YES, NO gives true, while a null
                    // response or an empty list gives false.
                    editable = response?.data?.responseData.orEmpty().any { it.isEditable == CardTypes.YesNo.YES.value }
                    // A null response still clears both spinners but sends nothing to the view.
                    response?.let { view.onInfoLoaded(it) }
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    view.setRefreshing(false)
                    view.setLoading(false)
                    // Non-Retrofit errors are wrapped so that handleError always receives a
                    // RetrofitException.
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error),
                        Bundle().apply { putInt("PARAM_USER_ID", userId); putInt("PARAM_TAB", tabCategory) }, "API_INFO")
                })
        )
    }

    override fun retryApi(bundle: Bundle?, tag: String?) {
        // Only API_INFO is repeated; a failed parent delete passes no bundle and is not retried
        // here.
        if (tag == "API_INFO" && bundle != null) fetchInfo(bundle.getInt("PARAM_USER_ID"), bundle.getInt("PARAM_TAB"))
    }

    /** A tutor looks at someone's profile with the tutor's rights. */
    override fun isAdminView() = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    /** Whether the loaded profile has a section the viewer may edit. */
    override fun isEditable() = editable

    override fun getPhoneNumber(): String? = dataManager.getCurrentUserMobile()

    /**
     * On success the server message, when present, is toasted, and onDataRefresh asks the view to
     * reload.
     */
    override fun deleteParent(studentId: Int, parentId: Int) {
        view.setRefreshing(true)
        compositeDisposable.add(
            dataManager.removeParent(dataManager.getAccessToken(), studentId, parentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.setRefreshing(false)
                    response.message?.let { view.showToast(it) }
                    view.onDataRefresh()
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    view.setRefreshing(false)
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), null, "API_DELETE_PARENT")
                })
        )
    }

    override fun hasHintAccess() = dataManager.isShowInfoHint()

    override fun setHintClosed(show: Boolean) = dataManager.setShowInfoHint(show)

    override fun getPermissions(vararg permissions: String): Array<Permission> =
        permissions.mapNotNull { Permission.fromManifestPermission(it) }.toTypedArray()

    /**
     * Built from the stored id and name of the current user.
     */
    override fun getLoggedInUser(): UserBaseModel = UserBaseModel().apply {
        id = dataManager.getCurrentUserId()
        name = dataManager.getCurrentUserName()
    }

    override fun updateName(name: String) = dataManager.setCurrentUserName(name)

    override fun updateAbout(about: String) = dataManager.setCurrentUserBio(about)
}
