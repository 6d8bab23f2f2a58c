/*
 * Starts three independent requests on the io scheduler and delivers each result to the view on
 * the ui scheduler, so the summary, instalments and batches can arrive in any order. Each
 * subscription is added to compositeDisposable so that all of them can be disposed together.
 * Failures of the summary or transaction request go to handleError under one tag, and onRetry uses
 * that tag to rerun the whole overview with the saved id.
 */
package fees

import android.os.Bundle
import app.fees.FeesOverviewView
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** The fees overview: upcoming summary and instalments (`/fees/summary?type=upcoming`, `/fees/transactions`) and the batches, of the tutor or a caretaker tutor (-1: the user's own). */
class FeesPresenter<V : FeesOverviewView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FeesMvpPresenter<V> {

    override fun fetchOverview(caretakerTutorId: Int) {
        val token = dataManager.getAccessToken()
        // -1 is sent as a null tutor id; any other value, such as 42, passes through unchanged.
        val tutorId = caretakerTutorId.takeIf { it != -1 }
        val bundle = Bundle().apply { putInt("CARETAKER_TUTOR_ID", caretakerTutorId) }
        compositeDisposable.add(dataManager.getUpcomingSummary(token, null, null, null, tutorId, null)!!
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.showUpcomingSummary(it!!) }, { onOverviewError(it, bundle) }))
        compositeDisposable.add(dataManager.getTransactionsWithBatches(token, "upcoming", null, 50, 0, null, null, tutorId, null)!!
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.showFeeTransactions(it?.transactionList ?: ArrayList()) }, { onOverviewError(it, bundle) }))
        compositeDisposable.add(dataManager.getBatches(token, tutorId?.toString(), null)!!
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ model -> model?.totalBatches?.batchesList?.let { if (isViewAttached) view.showBatches(it) } }, {}))
    }

    private fun onOverviewError(error: Throwable, bundle: Bundle) {
        // Errors that are not Retrofit errors are wrapped as unexpected errors, so handleError
        // always receives a RetrofitException.
        if (isViewAttached) handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), bundle, "API_FEES_OVERVIEW")
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == "API_FEES_OVERVIEW") fetchOverview(bundle?.getInt("CARETAKER_TUTOR_ID") ?: -1)
    }
}
