/*
 * Sends an email address for verification with the stored access token and publishes loading,
 * success or error states on a LiveData. The request runs on the io scheduler, is observed on the
 * ui scheduler and is added to the injected CompositeDisposable. The ApiRetryListener methods
 * forward to the injected activity.
 */
package verification.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.WrappedRetrofitException
import io.reactivex.disposables.CompositeDisposable
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import javax.inject.Inject
import scheduler.SchedulerProvider

class VerifyEmailViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener {
    /**
     * On success it holds the whole response model; on failure it holds an Error carrying only the
     * server's message.
     */
    private val emailVerifyResult = MutableLiveData<Resource<VerifyEmailResponseModel>>()

    /**
     * The email, null included, is passed on to DataManager unchanged; loading is set first on the
     * calling thread.
     */
    fun verifyEmail(email: String?) {
        emailVerifyResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.verifyEmail(
                    dataManager.getAccessToken(),
                    email
                )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        emailVerifyResult.value = Resource.success(it)
                    },
                    {
                        // A throwable that is not a RetrofitException, or an error with no body,
                        // leaves the message null.
                        emailVerifyResult.value = Resource.error(
                            Error(WrappedRetrofitException(it as? RetrofitException).error?.errorMessage)
                        )
                    }
                )
        )
    }

    /**
     * Exposed as read-only LiveData, so only this class can post states.
     */
    fun getEmailVerifyLiveData(): LiveData<Resource<VerifyEmailResponseModel>> = emailVerifyResult

    /**
     * Forwards to the injected activity, as do the other listener methods.
     */
    override fun setLoading(show: Boolean) {
        base.setLoading(show)
    }

    override fun showMessage(data: Bundle?, action: String?) {
        base.showMessage(data, action)
    }

    override fun showError(retrofitException: RetrofitException?, data: Bundle?, action: String?) {
        base.showError(retrofitException, data, action)
    }
}
