/*
 * Fetches the caretaker fee list through DataManager with its access token on the io scheduler and
 * delivers it on the ui scheduler. A caretakerId of -1 means the whole model goes to the view. Any
 * other id sends the view a filtered copy. Results that arrive after the view detaches are
 * dropped. A failed load goes to handleError with its id and tag, which onRetry uses to repeat the
 * same load.
 */
package caretaker

import android.os.Bundle
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** The caretakers of the tutor's fees (`GET v2/fees/caretakers`), and one caretaker's details from them. */
class CaretakerPresenterImpl<V : CaretakerCallback> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CaretakerMvpPresenter<V> {

    override fun fetchCaretakers() = load(-1)

    override fun fetchCaretakerDetails(caretakerId: Int) = load(caretakerId)

    /** Loads the caretakers; with a [caretakerId] shows only that caretaker's details. */
    private fun load(caretakerId: Int) {
        view.onSuccess()
        compositeDisposable.add(dataManager.getCaretakerFees(dataManager.getAccessToken())!!
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ model ->
                if (!isViewAttached) return@subscribe
                view.onNetworkError()
                // Filters into a new GetCaretakersModel: for id 7 among ids 3, 7 and 9, only 7
                // remains, and an unknown id leaves an empty list.
                if (caretakerId == -1) view.showCaretakers(model!!)
                else view.showCaretakerDetails(GetCaretakersModel().apply { caretakers = model?.caretakers?.filterTo(ArrayList()) { it.id == caretakerId } })
            }, { error ->
                if (!isViewAttached) return@subscribe
                view.onNetworkError()
                handleError(error as? RetrofitException ?: RetrofitException.unexpectedError(error), Bundle().apply { putInt("PARAM_CARETAKER_ID", caretakerId) }, "API_FEE_CARETAKERS")
            }))
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        // A null bundle falls back to -1 and reloads the whole list.
        if (tag == "API_FEE_CARETAKERS") load(bundle?.getInt("PARAM_CARETAKER_ID") ?: -1)
    }
}
