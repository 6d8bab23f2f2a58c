package batchlist

import app.ui.batchlist.BatchListView
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Presenter that ActivityModule binds; no screen uses it yet. */
class BatchListPresenterImpl<V : BatchListView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchListMvpPresenter<V>
