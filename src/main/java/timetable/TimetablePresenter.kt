/*
 * Drives a timetable screen by asking the DataManager for pages of events, a test's link, and
 * event deletions. Each request runs on the io scheduler, and its result reaches the view on the
 * ui scheduler. The offset, isLoading and isHasMore fields carry paging state between
 * fetchTimetable calls, and the view reads the last two back. When a link or delete request fails
 * with a RetrofitException, it goes to onApiError with a tag and extras. onRetry later uses that
 * tag and those extras to repeat the same call. The remaining methods compare date and time
 * strings against the current clock.
 */
package timetable

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.R
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import app.support.DateUtils2
import app.support.DateUtils3
import app.support.ErrorLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class TimetablePresenter<V : TimetableView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TimetablePresenterContract<V> {

    /**
     * Start of the next page to request. It moves forward by DEFAULT_PAGE_SIZE only after a full
     * page has been shown.
     */
    private var offset = 0
    /**
     * Set to true when a request starts, and set back to false in both subscribe callbacks, even
     * when no view is attached.
     */
    private var isLoading = false
    /**
     * Becomes false once a page comes back shorter than DEFAULT_PAGE_SIZE. resetPaging restores it
     * to true.
     */
    private var isHasMore = true


    override fun fetchTimetable(
        startDate: String?,
        endDate: String?,
        allowedCardEventTypes: HashSet<Int>?,
        eventTypeFilter: Int,
        reset: Boolean
    ) {
        // Called before each request. On every completion path where a view is attached,
        // onNetworkError follows.
        view.onSuccess()

        // A reset must happen before the request is built, because the current offset is read
        // below.
        if (reset) resetPaging()
        isLoading = true

        // The batch id is left out when isOffline or isLoggedIn rule it out.
        val batchId = if (isOffline() || !isLoggedIn()) null else dataManager.getSelectedBatchId()
        // A null or empty set sends no filter
        val formattedTypes = if (allowedCardEventTypes.isNullOrEmpty()) null else allowedCardEventTypes.toString()
        // A non-empty set is sent in its Kotlin toString form, for example "[1, 3]". The page size
        // is used as the limit, together with the current offset.
        val observable = dataManager.fetchTimetableEvents(
            dataManager.accessToken,
            startDate,
            batchId,
            DEFAULT_PAGE_SIZE,
            offset,
            endDate,
            formattedTypes,
            eventTypeFilter
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        compositeDisposable.add(observable.subscribe({ response ->
            isLoading = false
            if (isViewAttached) {

                // On this success path, onNetworkError is the counterpart of the onSuccess call
                // made before the request.
                view.onNetworkError()

                // If the list is null, or no view is attached, the offset and isHasMore stay
                // unchanged and nothing is shown.
                if (response?.events?.timetableEvents != null) {
                    // Example with size 30: a page of 30 moves the offset from 0 to 30 and keeps
                    // paging. A page of 12 stops paging and leaves the offset where it was.
                    if (response.events.timetableEvents.size < DEFAULT_PAGE_SIZE) {
                        isHasMore = false
                    } else {
                        isHasMore = true
                        offset += DEFAULT_PAGE_SIZE
                    }
                    isLoading = false
                    // The append flag is the inverse of reset.
                    view.showTimetableEvents(response.events.timetableEvents, startDate, !reset)

                }
            }
        }, { throwable ->
            isLoading = false
            if (isViewAttached) {
                view.onNetworkError()
                // A null message is shown as an empty toast.
                view.showToast(throwable.message.orEmpty())
            }
        }))
    }


    override fun isHasMore(): Boolean {
        return isHasMore
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Restarts paging from the first page. It does not clear isLoading.
     */
    fun resetPaging() {
        offset = 0
        isHasMore = true
    }

    /**
     * On failure, the test is stored in the extras under "param_batch_test", so onRetry can call
     * this again with the same test.
     */
    fun fetchTestLink(test: TestBaseModel) {
        view.onSuccess()
        val apiObservable = dataManager.getTestLink(dataManager.accessToken, test.batchTestId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        compositeDisposable.add(
            apiObservable.subscribe({ testLinkModel ->
                if (isViewAttached) {
                    view.onNetworkError()
                    view.showTestLink(testLinkModel.testLink, test)
                }
            }, { error ->
                if (isViewAttached) {
                    view.onNetworkError()
                    val extras = Bundle()
                    extras.putParcelable(
                        "param_batch_test",
                        test
                    )
                    // Only Retrofit failures go to onApiError with the retry tag. Any other error
                    // just shows its message.
                    if (error is RetrofitException) {
                        onApiError(error, extras, "TEST_LINK_API")
                    } else {
                        view.showToast(error.message.orEmpty())
                    }
                }
            })
        )
    }

    /**
     * Compares the texts exactly, with today's date formatted by ErrorLogger.currentDate in the
     * same format. A string that represents the same day with different padding or separators
     * gives false.
     */
    override fun isSameDay(dateString: String?, format: String?): Boolean {
        val today = ErrorLogger.currentDate(format)
        return today == dateString
    }

    /**
     * Today is rebuilt by formatting and then parsing, so fields missing from the format are
     * dropped. With a date-only format, an event earlier today is not before today.
     */
    override fun isBeforeDate(dateString: String?, format: String?): Boolean {
        val today = DateUtils2.parseDate(ErrorLogger.currentDate(format), format)
        // dateString must parse with the given format. A null result throws here.
        val eventDate = DateUtils2.parseDate(dateString, format)!!
        return eventDate.before(today)
    }

    /**
     * Fills the day-and-date template with "EEEE" and DATE_PATTERN to build an output pattern. The
     * input is read as "yyyy-MM-dd".
     */
    override fun formatDayName(date: String?): String? {
        val formatted = String.format(
            Locale.getDefault(),
            ValmeraApplication.context.getString(R.string.comma_separated_full_day_full_date),
            "EEEE",
            DateUtils3.DATE_PATTERN
        )
        return DateUtils3.convertDateString(date, "yyyy-MM-dd", formatted)
    }

    /**
     * With isTime set, only the time range is checked. Otherwise the date range is checked and
     * then the time range as well. Any exception is caught and gives false.
     */
    override fun isWithinWindow(
        dateString: String?,
        startTime: String?,
        endTime: String?,
        start: String?,
        end: String?,
        format: String?,
        isTime: Boolean
    ): Boolean {
        return try {
            if (isTime) {
                // Both bounds are needed. A missing one means the time is outside the window.
                if (startTime == null || endTime == null) return false
                // Times are compared as numbers once the colons are removed
                val currentTime = SimpleDateFormat(DateUtils3.TIME_PATTERN, Locale.getDefault())
                    .format(Date())
                // Example: "09:30" becomes 930. With a start of "09:00" (900) and an end of
                // "10:00" (1000), 900 <= 930 < 1000 holds. All three strings must reduce to digits
                // with the same layout for this comparison to mean anything.
                val current = currentTime.replace(":", "").toLong()
                val startVal = startTime.replace(":", "").toLong()
                val endVal = endTime.replace(":", "").toLong()
                // The start is inclusive and the end is exclusive.
                startVal <= current && current < endVal
            } else {
                // Here dateString stands for the date being tested. Both start and end are strict
                // bounds, so a date equal to either one falls outside.
                val today = DateUtils2.parseDate(dateString, format)!!
                val startDate = DateUtils2.parseDate(start, format)!!
                // A null end date makes Date.before throw, which the catch turns into false.
                val endDate = DateUtils2.parseDate(end, format)
                (startDate.before(today) && today.before(endDate)) &&
                        isWithinWindow(dateString, startTime, endTime, start, end, format, true)
            }
        } catch (e: Exception) {
            // Every failure, including a parse returning null or non-numeric time text, ends up
            // here as false.
            e.printStackTrace()
            false
        }
    }

    /**
     * On failure, the id is stored in the extras under "PARAM_EVENT_ID" so onRetry can repeat the
     * delete.
     */
    override fun deleteEvent(id: Int) {
        view.onSuccess()
        val apiObservable = dataManager.deleteTimetableEvent(dataManager.accessToken, id)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        compositeDisposable.add(
            apiObservable.subscribe({ response ->
                if (isViewAttached) {
                    view.onNetworkError()

                    view.showDeleteSuccess()
                }
            }, { error ->
                if (isViewAttached) {
                    view.onNetworkError()
                    val extras = Bundle()
                    extras.putInt(
                        "PARAM_EVENT_ID",
                        id
                    )
                    if (error is RetrofitException) {
                        onApiError(error, extras, "DELETE_EVENT_API")
                    } else {
                        view.showToast(error.message.orEmpty())
                    }
                }
            })
        )
    }


    /**
     * Tags other than the two used by this presenter are ignored.
     */
    override fun onRetry(extras: Bundle?, error: String?) {
        if (error == "TEST_LINK_API") {
            // Nothing is retried if the bundle or the parcelled test is missing.
            extras?.getParcelable<TestBaseModel>("param_batch_test")?.let {
                fetchTestLink(it)
            }
        } else if (error == "DELETE_EVENT_API") {
            // The safe call only guards against a null bundle. Bundle.getInt returns 0 for a
            // missing key, so the retry then deletes id 0.
            extras?.getInt(
                "PARAM_EVENT_ID"
            )?.let {
                deleteEvent(it)
            }
        }
    }

    companion object {
        /**
         * Used both as the request limit and as the offset step. A shorter page ends paging.
         */
        private const val DEFAULT_PAGE_SIZE = 30
    }

    /** Whether the device has no connection. */
    private fun isOffline(): Boolean {
        // A null active network counts as offline, the same as one that is not connected.
        val connectivity = view.getContext2().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.activeNetworkInfo?.isConnected != true
    }
}
