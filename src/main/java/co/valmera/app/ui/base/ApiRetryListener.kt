package co.valmera.app.ui.base

import android.os.Bundle
import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * What a screen's presenter or view model hands to its activity: a failed call to offer again
 * ([handleError]), the call sent again when the user retries ([onRetry], which passes it to the
 * retry hooks that implementers name otherwise), and loading. Every member has a default body;
 * the other names of one member pass on to it.
 */
interface ApiRetryListener {

    fun onRetry(bundle: Bundle?, tag: String?) {
        retryApiCall(bundle, tag)
        retryApi(bundle, tag)
        handleApiRetry(bundle, tag)
        handleApiRequest(bundle, tag)
        onApiRetry(bundle, tag)
        onNavigationEvent(bundle, tag)
        retryRequest(bundle, tag)
        handleApiResult(bundle, tag)
    }

    fun retryApiCall(bundle: Bundle?, tag: String?) {}
    fun retryApi(bundle: Bundle?, tag: String?) {}
    fun handleApiRetry(bundle: Bundle?, tag: String?) {}
    fun handleApiRequest(bundle: Bundle?, tag: String?) {}
    fun onApiRetry(bundle: Bundle?, tag: String?) {}
    fun onNavigationEvent(bundle: Bundle?, tag: String?) {}
    fun onBackEvent(bundle: Bundle?, tag: String?) {}

    fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) {}
    fun handleApiError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun onApiError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun showError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun handleRetrofitError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun handleRetrofitErrorWithBundle(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun handleRetryableError(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)

    fun showLoading(show: Boolean) {}
    fun setLoading(show: Boolean) = showLoading(show)
    fun setBaseLoading(show: Boolean) = showLoading(show)
    fun setProgressVisible(show: Boolean) = showLoading(show)
    fun setProgressVisibility(show: Boolean) = showLoading(show)
    fun retryRequest(bundle: Bundle?, tag: String?) {}
    fun handleApiResult(bundle: Bundle?, tag: String?) {}
    fun handleThrowable(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
    fun handleException(error: RetrofitException?, bundle: Bundle?, tag: String?) = handleError(error, bundle, tag)
}
