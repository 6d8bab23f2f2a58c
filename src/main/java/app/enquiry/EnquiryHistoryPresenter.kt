/*
 * Pages through one enquiry's history for the attached view, pageSize entries at a time.
 * fetchEnquiryHistory requests a page on the io scheduler and handles it on the ui scheduler. On
 * success it updates offSet and hasMore. On failure it passes the request's arguments in a Bundle
 * to handleThrowable with a tag, and retryApiCall later uses that tag to repeat the request.
 * isLoading is true from the start of a request until either handler runs.
 */
package app.enquiry

import android.os.Bundle
import data.DataManager
import scheduler.SchedulerProvider
import app.support.CardTypes
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EnquiryHistoryPresenter<V : EnquiryHistoryView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), EnquiryHistoryPresenterContract<V> {

    /**
     * Offset of the next page to request. It is never reset here, so every fetch, retries
     * included, continues from the end of the last full page.
     */
    private var offSet = 0
    private val pageSize = 25
    override var hasMore: Boolean = true
    override var isLoading: Boolean = false
        private set

    override fun getTutorId() = if (dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value) dataManager.getCurrentUserId()  else -1

    override fun fetchEnquiryHistory(enquiryId: Int, caretakerTutorId: Int) {
        view.onSuccess()
        isLoading = true
        compositeDisposable.add(
            dataManager.getEnquiryHistory(
                dataManager.getAccessToken(),
                enquiryId, pageSize, offSet,
                if (caretakerTutorId  == -1) {
                    // A caretakerTutorId of -1 is sent as null rather than as a number.
                    null
                } else {
                    caretakerTutorId
                } )!!
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({history ->
                    isLoading = false
                    if (!isViewAttached)
                        return@subscribe

                    // A page shorter than pageSize ends paging. For example, 25 entries move
                    // offSet from 0 to 25 and keep hasMore true, while 10 entries leave offSet
                    // unchanged and set hasMore to false.
                    if (history!!.enquiryHistoryList.size < pageSize) {
                        hasMore = false
                    } else {
                        offSet += pageSize
                        hasMore = true
                    }
                    view.onNetworkError()
                    view.showEnquiryHistory(history.enquiryHistoryList)
                }) {
                    isLoading = false
                    if (!isViewAttached)
                        return@subscribe
                    view.onNetworkError()
                    val bundle = Bundle()
                    bundle.putInt("PARAM_ENQUIRY_ID", enquiryId)
                    bundle.putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId)
                    handleThrowable(it as? RetrofitException ?: RetrofitException.unexpectedError(it), bundle, "API_ENQUIRY_HISTORY")
                })
    }
    override fun retryApiCall(bundle: Bundle?, tag: String?) {
        when(tag) {
            "API_ENQUIRY_HISTORY" -> bundle?.let { fetchEnquiryHistory(it.getInt("PARAM_ENQUIRY_ID"), it.getInt("ENQUIRY_CARETAKER_TUTOR_ID")) }
        }
    }

    override fun identity(x: String?): String? = x

    companion object
}
