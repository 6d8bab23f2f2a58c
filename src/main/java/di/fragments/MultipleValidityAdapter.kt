package di.fragments

import app.injection.PaymentFlowView
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The coupon details screens' presenter, which [PresenterFactory] builds. */
class MultipleValidityAdapter<V : PaymentFlowView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ViewInjector<V>
