/*
 * A BasePresenter for PaymentFlowView screens that sends every RetrofitException, with its bundle
 * and tag, to the activity's handleError.
 */
package app.injection.base

import android.os.Bundle
import app.injection.PaymentFlowView
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** A presenter whose failed calls go to the activity's [BaseActivity2], which offers them again. */
class BasePresenterImpl @Inject constructor(
    dataManager: DataManager,
    compositeDisposable: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    private val baseActivity2: BaseActivity2
) : BasePresenter<PaymentFlowView>(dataManager, schedulerProvider, compositeDisposable) {

    init {
        // This runs during construction, so the activity has this presenter as its retry listener
        // as soon as it is injected.
        baseActivity2.setRetryListener(this)
    }

    override fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) =
        baseActivity2.handleError(error, bundle, tag)
}
