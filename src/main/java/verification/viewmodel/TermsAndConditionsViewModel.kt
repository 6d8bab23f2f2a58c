/*
 * Loads the terms and conditions with the stored access token and publishes loading, success or
 * error states on a LiveData for the screen to observe. The request runs on the io scheduler, is
 * observed on the ui scheduler and is added to the injected CompositeDisposable. The
 * ApiRetryListener methods forward to the injected activity.
 */
package verification.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.WrappedRetrofitException
import io.reactivex.disposables.CompositeDisposable
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import javax.inject.Inject
import scheduler.SchedulerProvider

class TermsAndConditionsViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener {
    /**
     * On success it holds the whole response; on failure it holds an Error with only the server's
     * message, which is null when the throwable is not a RetrofitException.
     */
    private val termsResult = MutableLiveData<Resource<TermsAndConditionResponseModel>>()

    /**
     * Each call sets loading again and starts a new request; earlier requests stay subscribed, so
     * each result still reaches termsResult.
     */
    fun loadTerms() {
        termsResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getTermsAndConditions(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        termsResult.value = Resource.success(it)
                    },
                    {
                        termsResult.value = Resource.error(
                            Error(WrappedRetrofitException(it as? RetrofitException).error?.errorMessage)
                        )
                    }
                )

        )
    }

    /**
     * Exposed as read-only LiveData, so only this class can post states.
     */
    fun getTermsLiveData(): LiveData<Resource<TermsAndConditionResponseModel>> = termsResult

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
