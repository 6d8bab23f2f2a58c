package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import overview.OverviewView
import scheduler.SchedulerProvider

/** Presenter that ActivityModule binds; no screen uses it yet. */
class OverviewPresenterImpl<V : OverviewView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OverviewMvpPresenter<V>
