package co.valmera.app.ui.common.videostore.batchdetail

import bundle.CourseOverviewView
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Presenter that ActivityModule binds; no screen uses it yet. */
class BatchDetailPresenter<V : CourseOverviewView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchDetailMvpPresenter<V>
