/*
 * Loads a course list one page at a time from DataManager and publishes each request's loading,
 * success or error state through courses. The fields offset, limit, searchQuery, hasMore and
 * loading are shared paging state: loadCourses reads them as default arguments and advances them
 * only on a successful full page. A failed request goes to handleErrorResponse, which packs every
 * request argument into a Bundle and hands it to the base activity under a fixed name. The base
 * activity can later call retryApiCall with that Bundle and name, which reissues loadCourses with
 * the same arguments; init registers this object as that listener.
 */
package app.valtevex

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.WrappedRetrofitException
import co.valmera.app.data.model.renleRel.courseList.CourseListModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import javax.inject.Inject
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class CourseListViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener {

    private var limit =  DEFAULT_LIMIT
    private var offset = 0
    /**
     * Set to false once a page comes back shorter than limit, and set back to true only by
     * resetOffset or by a later full page.
     */
    var hasMore = true
    @JvmField var loading = false
    var searchQuery: String? = null

    /**
     * The Boolean in the Pair is the toClear flag of the request, so an observer can tell a fresh
     * list from a page to append.
     */
    private val mutableCourses = MutableLiveData<Resource<Pair<Boolean, CourseListModel>>>()

    val courses: LiveData<Resource<Pair<Boolean, CourseListModel>>>
        get() = mutableCourses

    init {
        base.setRetryListener(this)
    }

    /**
     * The last three parameters default to the current state, so a caller passing only the first
     * three gets the next page of the same search.
     */
    fun loadCourses(
        toClear: Boolean,
        selectedCourses: ArrayList<Int>,
        sortOrder: Int,
        limit: Int = this.limit,
        offset: Int = this.offset,
        search: String? = this.searchQuery
    ) {
        this.limit = limit
        this.offset = offset
        searchQuery = search

        mutableCourses.postValue(Resource.loading())
        loading = true

        // This runs after offset was stored, so with toClear set the request always starts at
        // offset 0, whatever offset was passed.
        if (toClear) {
            resetOffset()
        }

        val token = dataManager.getAccessToken()
        // For example, [3, 7] becomes "[3,7]"; an empty list becomes "[]".
        val selectedCourseString = selectedCourses.toString().replace(" ", "")
        val apiCall =
            dataManager.getAllCourseList(token, selectedCourseString, sortOrder, this.limit, this.offset, searchQuery)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())

        compositeDisposable.add(
            apiCall.subscribe({ response ->
                loading = false
                // Example with limit 20: a page of 20 moves offset from 0 to 20 and keeps hasMore
                // true, while a page of 12 sets hasMore false and leaves offset as it is; a null
                // list posts an error with no exception.
                response.courseListModel?.liveCourseListModel?.let {
                    // A page shorter than the limit means there is nothing more to load
                    if (it.size < this.limit) {
                        hasMore = false
                    } else {
                        hasMore = true
                        this.offset += this.limit
                    }
                    response.courseListModel?.let { people ->
                        mutableCourses.postValue(Resource.success(Pair(toClear, people)))
                    }
                } ?: mutableCourses.postValue(Resource.error(null))
            }, {
                loading = false
                // Any failure that is not a RetrofitException is passed on as null.
                val exception = it as? RetrofitException
                // The offset passed here has not advanced, so a retry asks for the same page that
                // failed.
                handleErrorResponse(exception, toClear, selectedCourses, sortOrder, this.limit, this.offset, searchQuery)
            })
        )
    }

    fun resetOffset() {
        offset = 0
        hasMore = true
    }

    private fun handleErrorResponse(
        ex: RetrofitException?,
        toClear: Boolean,
        courseIds: ArrayList<Int>,
        sortOrder: Int,
        limit: Int,
        offset: Int,
        search: String?
    ) {
        // A 406 code posts no state and starts no retry; only loading has been cleared.
        if (ex == null || ex.code != 406) {
            mutableCourses.postValue(Resource.error(WrappedRetrofitException(ex)))
            // These keys and the name below must match the ones retryApiCall reads.
            val bundle = Bundle()
            bundle.putBoolean("PARAM_TO_CLEAR", toClear)
            bundle.putIntegerArrayList("PARAM_SELECTED_COURSES", courseIds)
            bundle.putInt("PARAM_SORT_ORDER", sortOrder)
            bundle.putInt("PARAM_LIMIT", limit)
            bundle.putInt("PARAM_OFFSET", offset)
            bundle.putString("PARAM_SEARCH", search)

            handleError(ex, bundle, "API_GET_ALL_COURSE_LIST")
        }
    }

    /**
     * A null bundle or any other name does nothing.
     */
    override fun retryApiCall(bundle: Bundle?, nameOfFunction: String?) {
        when (nameOfFunction) {
            "API_GET_ALL_COURSE_LIST" -> {
                bundle?.let {
                    // The !! requires the course list to be in the bundle, and handleErrorResponse
                    // always puts it there.
                    loadCourses(
                        it.getBoolean("PARAM_TO_CLEAR"),
                        it.getIntegerArrayList("PARAM_SELECTED_COURSES")!!,
                        it.getInt("PARAM_SORT_ORDER"),
                        it.getInt("PARAM_LIMIT"),
                        it.getInt("PARAM_OFFSET"),
                        it.getString("PARAM_SEARCH")
                    )
                }
            }
        }
    }

    override fun onShowMessage(toShowMsg: Boolean) {
        base.onShowMessage(toShowMsg)
    }

    override fun handleError(ex: RetrofitException?, bundle: Bundle?, nameOfFunction: String?) {
        base.handleError(ex, bundle, nameOfFunction)
    }

    companion object {
        private const val DEFAULT_LIMIT = 20
    }
}
