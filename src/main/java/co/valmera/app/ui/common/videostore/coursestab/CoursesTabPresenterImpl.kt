package co.valmera.app.ui.common.videostore.coursestab

import co.valmera.app.ui.base.BasePresenter
import coursestab.CoursesTabView
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Presenter that ActivityModule binds; no screen uses it yet. */
class CoursesTabPresenterImpl<V : CoursesTabView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursesTabMvpPresenter<V>
