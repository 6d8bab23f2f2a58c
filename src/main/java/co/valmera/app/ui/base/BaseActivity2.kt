package co.valmera.app.ui.base

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection2.ActivityScope
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import data.DataManager
import javax.inject.Inject
import permissions.Permission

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

    /** The institute's details once loaded (v2/org/details); an institute is its own parent. */
    private var organization: OrganizationDetails? = null

    fun setOrganizationDetails(details: OrganizationDetails?) {
        organization = details
    }

    override fun getOrganizationDetails(): OrganizationDetails? = organization

    override fun getParentOrganizationDetails(): OrganizationDetails? = organization

    /** The permissions of these manifest names (null for one the app doesn't know). */
    override fun checkPermissions(vararg permissions: String?): Array<Permission?> =
        permissions.map { Permission.fromManifestPermission(it) }.toTypedArray()

    override fun isTutor(): Boolean = dataManager.getCurrentUserType() == USER_TYPE_TUTOR

    override fun getHelpVideos(): ArrayList<HelpVideoData> = ArrayList(dataManager.getHelpVideos().orEmpty().filterNotNull())

    companion object {
        /** Stored user types: 0 guest, 1 student, 2 tutor. */
        const val USER_TYPE_TUTOR = 2
    }
}
