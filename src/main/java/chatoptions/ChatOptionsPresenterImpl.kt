package chatoptions

import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.chatV2.options.ChatOptionsMvpPresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Presenter that ActivityModule binds; no screen uses it yet. */
class ChatOptionsPresenterImpl<V : ChatOptionsView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ChatOptionsMvpPresenter<V>
