/*
 * Loads a course's updates page by page and posts them as a Resource to one LiveData, keeping
 * every page received so far in memory. fetchCourseUpdates sends the current offset, runs the
 * request on the io scheduler and handles the result on the ui scheduler, where offset, hasMore
 * and the running list change. Errors go to the activity through handleError with a bundle and
 * tag. The activity calls back onRetry, which refetches the same course at the unchanged offset.
 * Every other ApiRetryListener member is delegated to the activity.
 */
package viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel.CourseUpdateBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** The course updates screen's view model; failed calls go to the activity's [BaseActivity2]. */
class CourseUpdatesViewModel @Inject constructor(
    private val dataManager: DataManager,
    val schedulerProvider: SchedulerProvider,
    val compositeDisposable: CompositeDisposable,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener by base {

    private val courseUpdates = MutableLiveData<Resource<CourseUpdateBaseModel>>()
    private val refresh = MutableLiveData<Resource<Boolean>>()
    /**
     * Every item from every page received so far, in arrival order; the posted model gets a copy
     * of it.
     */
    private val loaded = ArrayList<ContentBaseModel>()
    private var offset = 0
    private var loading = false
    private var hasMore = true

    init {
        base.setRetryListener(this)
    }

    fun getCourseUpdatesLiveData(): LiveData<Resource<CourseUpdateBaseModel>> = courseUpdates

    fun getRefreshLiveData(): LiveData<Resource<Boolean>> = refresh

    fun getDataManager(): DataManager = dataManager

    fun isLoading(): Boolean = loading

    fun canLoadMore(): Boolean = hasMore

    fun isTestbookEnabled(): Boolean = base.isStudent()

    fun shouldShowContentOptions(): Boolean = base.isTutor()

    /** The next page of the course's updates; the list posted holds every page loaded so far. */
    fun fetchCourseUpdates(courseId: Int) {
        // A null request ends the call here, before loading is set or the LiveData changes.
        val request = dataManager.getCourseContentUpdates(dataManager.accessToken.orEmpty(), courseId, PAGE_SIZE, offset) ?: return
        loading = true
        courseUpdates.value = Resource.loading()
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    loading = false
                    val page = response?.data ?: CourseUpdateBaseModel()
                    // A full page means more may follow: 20 items give offset 20 and hasMore true,
                    // then 7 items give offset 27 and hasMore false. A null response becomes an
                    // empty model, so hasMore turns false.
                    hasMore = page.contentUpdates.size >= PAGE_SIZE
                    offset += page.contentUpdates.size
                    loaded.addAll(page.contentUpdates)
                    // This is a copy, so pages added to loaded later don't change the list already
                    // posted.
                    page.contentUpdates = ArrayList(loaded)
                    courseUpdates.value = Resource.success(page)
                }, { error ->
                    loading = false
                    courseUpdates.value = Resource.error(error)
                    // The course id travels in the bundle so onRetry can rebuild the same call.
                    handleError(error as? RetrofitException, Bundle().apply { putInt(PARAM_COURSE_ID, courseId) }, API_COURSE_UPDATES)
                })
        )
    }

    fun retryCourseUpdates(courseId: Int) = fetchCourseUpdates(courseId)

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == API_COURSE_UPDATES) bundle?.let { retryCourseUpdates(it.getInt(PARAM_COURSE_ID)) }
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    companion object {
        const val PAGE_SIZE = 20
        const val API_COURSE_UPDATES = "API_COURSE_UPDATES"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
    }
}
