package selectrecipient

import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientMvpPresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Presenter that ActivityModule binds; no screen uses it yet. */
class SelectRecipientPresenterImpl<V : SelectRecipientView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), SelectRecipientMvpPresenter<V>
