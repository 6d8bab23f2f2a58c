package valtevex

import app.valtevex.LiveSessionView
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.renleRel.RenleRelMvpPresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Presenter that ActivityModule binds; no screen uses it yet. */
class RenleRelPresenterImpl<V : LiveSessionView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RenleRelMvpPresenter<V>
