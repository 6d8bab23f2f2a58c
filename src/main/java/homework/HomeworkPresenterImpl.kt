/*
 * Looks up a batch by its code, then requests that batch's homeworks using the id returned. The
 * work runs on the io scheduler and results arrive on the ui scheduler, and both outcomes are
 * dropped once the view has detached. A failure goes to handleError with the code and the
 * API_HOMEWORKS tag, which retryApi uses to run the same fetch again.
 */
package homework

import android.os.Bundle
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** A tutor's batch homework: the batch's id from its overview (by code), then its homeworks. */
class HomeworkPresenterImpl<V : HomeworkView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), HomeworkMvpPresenter<V> {

    override fun fetchHomeworks(batchCode: String?) {
        // Shown before the request; both outcomes hide it again.
        view.showProgress()
        // A null code is sent as an empty string, and a response without an id makes the second
        // call use -1.
        compositeDisposable.add(
            dataManager.getBatchOverviewByCode(dataManager.getAccessToken(), batchCode.orEmpty())!!
                .flatMap { dataManager.getHomeworks(dataManager.getAccessToken(), it?.data?.id ?: -1, 100, 0, null, null) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    // A null homework list is shown as empty.
                    view.showHomeworks(response.homeworks.orEmpty())
                }, { error ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    // An error that is not a RetrofitException is wrapped by unexpectedError.
                    handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), Bundle().apply { putString("PARAM_BATCH_CODE", batchCode) }, "API_HOMEWORKS")
                })
        )
    }

    override fun retryApi(bundle: Bundle?, tag: String?) {
        if (tag == "API_HOMEWORKS") fetchHomeworks(bundle?.getString("PARAM_BATCH_CODE"))
    }
}
