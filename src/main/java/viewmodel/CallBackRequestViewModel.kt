/*
 * Holds the call-back sheet's state in two LiveData streams. One stream carries the premium tutors
 * list, loaded in a coroutine; the other carries the call-back request, sent through RxJava on the
 * injected schedulers. tutorsList is not filled by this class. requestCallback and getDialCode use
 * the number passed to selectTutor and fall back to the first entry of tutorsList. Rx
 * subscriptions go into the injected CompositeDisposable, which onCleared empties.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.injection.WrappedRetrofitException
import co.valmera.app.data.model.callnhelp.CallbackRequestData
import co.valmera.app.data.model.callnhelp.PremiumTutorsList
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import retrofit2.HttpException
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The call-back sheet: the numbers that can call back (premium tutors, else the helpline) and the request itself. */
class CallBackRequestViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
) : ViewModel() {

    /**
     * No method of this class fills it; its first entry is the fallback number whenever no number
     * was selected.
     */
    var tutorsList: ArrayList<String> = arrayListOf()
    private var selectedTutor: String? = null

    val premiumTutorsLiveData = MutableLiveData<Resource<PremiumTutorsList>>()
    val callbackRequestLiveData = MutableLiveData<Resource<CallbackRequestData>>()

    fun fetchPremiumTutors() {
        premiumTutorsLiveData.value = Resource.loading()
        viewModelScope.launch {
            // Loading is set before the launch and then replaced by success with the body, which
            // may be null, or by error. An error status becomes an HttpException, and any thrown
            // exception is caught.
            premiumTutorsLiveData.value = try {
                // A missing access token is sent here as an empty string, while requestCallback
                // passes the token unchanged.
                val response = dataManager.getPremiumTutors(dataManager.getAccessToken().orEmpty())
                if (response.isSuccessful) Resource.success(response.body()) else Resource.error(HttpException(response))
            } catch (e: Exception) {
                Resource.error(e)
            }
        }
    }

    fun selectTutor(mobile: String) {
        selectedTutor = mobile
    }

    /** [mobile] with a leading "+", or null when there is none. */
    fun getFormattedMobile(mobile: String?): String? =
        mobile?.trim()?.takeIf { it.isNotEmpty() }?.let { if (it.startsWith("+")) it else "+$it" }

    /** The country code of the number that calls back, e.g. "91" for "+91 98765 43210". */
    fun getDialCode(): String = (selectedTutor ?: tutorsList.firstOrNull())
        ?.takeIf { it.startsWith("+") }?.drop(1)?.substringBefore(" ").orEmpty()

    fun requestCallback() {
        callbackRequestLiveData.value = Resource.loading()
        // With no selection and an empty tutorsList, the mobile value is null, which Gson writes
        // as a JSON null.
        val body = JsonObject().apply { addProperty("mobile", selectedTutor ?: tutorsList.firstOrNull()) }
        compositeDisposable.add(
            dataManager.requestCallback(dataManager.getAccessToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    callbackRequestLiveData.value = Resource.success(it.data)
                }, {
                    // Only a RetrofitException reaches the wrapper; the as? cast turns any other
                    // throwable into a null cause.
                    callbackRequestLiveData.value = Resource.error(WrappedRetrofitException(it as? RetrofitException))
                })
        )
    }

    /** Trades the stored refresh token for a new access token, then repeats the call [tag] names. */
    fun refreshToken(tag: String) {
        val body = JsonObject().apply { addProperty("refreshToken", dataManager.getRefreshToken()) }
        compositeDisposable.add(
            dataManager.refreshAccessToken(body)!!
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The access token is replaced on every successful refresh, even by null if
                    // the reply lacks one. The refresh token is replaced only when a new one
                    // arrives.
                    dataManager.setAccessToken(it?.accessToken)
                    it?.refreshToken?.let { token -> dataManager.setRefreshToken(token) }
                    // Any other tag renews the tokens but resends nothing.
                    if (tag == "CALLBACK_REQUEST_API") requestCallback()
                }, {
                    // A refresh failure is reported on the call-back stream, whatever the tag.
                    callbackRequestLiveData.value = Resource.error(it)
                })
        )
    }

    override fun onCleared() {
        // clear() disposes the pending Rx calls, so their callbacks cannot write to LiveData after
        // the view model is gone, and the container stays usable.
        compositeDisposable.clear()
    }
}
