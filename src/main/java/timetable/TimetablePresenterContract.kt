/*
 * Presenter contract for the timetable screen. It covers paged event fetches with loading and
 * has-more queries, event deletion, and helpers that compare date and time strings with the
 * current clock.
 */
package timetable

import app.injection.BasePresenter2

interface TimetablePresenterContract<V : TimetableView> : BasePresenter2<V> {
    /**
     * Setting reset to true restarts paging from the first page before the request is made.
     */
    fun fetchTimetable(startDate: String?, endDate: String?, allowedCardEventTypes: HashSet<Int>?, eventTypeFilter: Int, reset: Boolean)

    fun isHasMore(): Boolean
    fun isLoading(): Boolean
    fun isSameDay(dateString: String?, format: String?): Boolean
    fun isBeforeDate(dateString: String?, format: String?): Boolean
    fun deleteEvent(id: Int)
    fun formatDayName(date: String?): String?
    fun isWithinWindow(dateString: String?, startTime: String?, endTime: String?, start: String?, end: String?, format: String?, isTime: Boolean): Boolean
}
