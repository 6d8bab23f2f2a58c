/*
 * ViewModel that passes every ApiRetryListener call it implements straight to the BaseActivity2 it
 * was built with. These calls cover the loading display, permission checks, network availability,
 * API errors and retries. At construction, it registers itself on that activity through
 * setRetryListener.
 */
package viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import data.DataManager
import permissions.Permission
import javax.inject.Inject

/**
 * It keeps a reference to the activity for as long as the ViewModel itself exists.
 */
class BaseViewModel @Inject constructor(val dataManager: DataManager, private val base: BaseActivity2) : ViewModel(), ApiRetryListener {

    init {
        // Runs during construction, so registration happens before any call can be forwarded.
        base.setRetryListener(this)
    }

    override fun showLoading(visibility: Boolean) {
        base.showLoading(visibility)
    }

    override fun checkPermissions(vararg permissions: String?): Array<Permission?> {
        return base.checkPermissions(*permissions)
    }

    override fun onRetry(extras: Bundle?, error: String?) {
        base.onRetry(extras, error)
    }

    override fun isNetworkAvailable(): Boolean {
        return base.isNetworkAvailable()
    }

    override fun onApiError(errorRetrofit: RetrofitException?, extras: Bundle?, tag: String?) {
        base.onApiError(errorRetrofit, extras, tag)
    }
}
