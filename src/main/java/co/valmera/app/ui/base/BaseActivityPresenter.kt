package co.valmera.app.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import data.DataManager
import javax.inject.Inject

/** The view model of an activity's own calls: errors and retries go through its [BaseActivity2]. */
class BaseActivityPresenter @Inject constructor(
    private val base: BaseActivity2,
    application: Application,
    val dataManager: DataManager
) : AndroidViewModel(application), ApiRetryListener by base {

    init {
        base.setRetryListener(this)
    }
}
