package viewmodel

import androidx.lifecycle.ViewModel
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The course updates screen's view model; failed calls go to the activity's [BaseActivity2]. */
class CourseUpdatesViewModel @Inject constructor(
    val dataManager: DataManager,
    val schedulerProvider: SchedulerProvider,
    val compositeDisposable: CompositeDisposable,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener by base {

    init {
        base.setRetryListener(this)
    }
}
