/*
 * A view model holding injected data, disposable and scheduler dependencies; it forwards every
 * ApiRetryListener call to the activity and registers itself with that activity as its retry
 * listener when created.
 */
package app.grow.viewmodel

import androidx.lifecycle.ViewModel
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import data.DataManager
import scheduler.SchedulerProvider

class BaseDelegateViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2,
) : ViewModel(),
    ApiRetryListener by base {

    init {
        base.setRetryListener(this)
    }
}
