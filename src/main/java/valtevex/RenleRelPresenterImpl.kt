/*
 * Each request shows progress, calls DataManager with the stored access token on the io scheduler,
 * and handles the result on the ui scheduler. Results that arrive after the view has detached are
 * dropped. Both getExistingSession and save add their subscriptions to the shared
 * CompositeDisposable. A failed fetch goes to handleError with its arguments in a bundle, so
 * retryApi can replay it. Create and update share save(), which sends server refusals back to the
 * view as a model.
 */
package valtevex

import androidx.core.os.bundleOf
import app.valtevex.LiveSessionView
import co.valmera.app.data.model.antmedia.CreateSessionErrorModel
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.renleRel.RenleRelMvpPresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** The live-class scheduler's presenter: loads the live class it edits or duplicates, and saves it. */
class RenleRelPresenterImpl<V : LiveSessionView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RenleRelMvpPresenter<V> {

    override fun getExistingSession(sessionId: Int?, isAgora: Int?) {
        view?.showProgress2()
        compositeDisposable.add(dataManager.getExistingSession(dataManager.getAccessToken(), sessionId, isAgora)!!
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // Checked before any view call, so a late result does nothing once the screen has
                // gone.
                if (!isViewAttached()) return@subscribe
                view?.hideProgress3()
                // A response without data hides the progress and leaves the view as it was.
                it?.data?.let { data -> view?.onExistingSession(data) }
            }, {
                if (!isViewAttached()) return@subscribe
                view?.hideProgress3()
                // Throwables that are not RetrofitException are wrapped as unexpected errors. The
                // bundle and tag are what retryApi needs to call this method again.
                handleError(it as? RetrofitException ?: RetrofitException.unexpectedError(it), bundleOf("sessionId" to sessionId, "isAgora" to isAgora), TAG_EXISTING)
            }))
    }

    override fun retryApi(bundle: android.os.Bundle?, tag: String?) {
        // Only the existing-session tag is retried, and its bundle keys must match the ones packed
        // in getExistingSession.
        if (tag == TAG_EXISTING) getExistingSession(bundle?.get("sessionId") as Int?, bundle?.get("isAgora") as Int?)
    }

    override fun createLiveSession(body: JsonObject) = save(dataManager.createLiveSession(dataManager.getAccessToken(), body)!!)

    override fun updateLiveSession(body: JsonObject) = save(dataManager.updateLiveSession(dataManager.getAccessToken(), body)!!)

    /** A refused save comes back with the server's message; any other failure shows as a toast. */
    private fun save(call: Observable<CreateLiveSessionResponseModel?>) {
        view?.showProgress2()
        compositeDisposable.add(call
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached()) return@subscribe
                view?.hideProgress3()
                view?.onLiveSessionCreated(it!!)
            }, {
                if (!isViewAttached()) return@subscribe
                view?.hideProgress3()
                // Only an HTTP failure has its body read as CreateSessionErrorModel; network and
                // other failures leave refusal null.
                val refusal = (it as? RetrofitException)?.takeIf { e -> e.kind == RetrofitException.Kind.HTTP }?.getErrorBodyAs(CreateSessionErrorModel::class.java)
                // A throwable without a message shows an empty toast.
                if (refusal != null) view?.onCreateSessionError(refusal) else view?.showToast(it.message ?: "")
            }))
    }

    companion object {
        private const val TAG_EXISTING = "API_GET_EXISTING_SESSION"
    }
}
