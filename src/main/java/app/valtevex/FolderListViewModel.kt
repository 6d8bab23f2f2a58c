/*
 * Loads a folder list one page at a time from DataManager and publishes each request's state
 * through folders. The offset, hasMore and loading fields carry paging state between calls to
 * loadFolders, and resetOffset or a toClear request restarts from the first page. Unlike the
 * course list, a failed request only posts an error state and keeps no arguments for a retry. The
 * ApiRetryListener methods all forward to the base activity.
 */
package app.valtevex

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.WrappedRetrofitException
import co.valmera.app.data.model.renleRel.GlobalFolderDataModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import data.DataManager
import javax.inject.Inject
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class FolderListViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2,
    private val application: Application
) : ViewModel(), ApiRetryListener {

    private var offset = 0
    @JvmField var loading = false
    var hasMore = true
    private var limit = DEFAULT_LIMIT
    var searchQuery: String? = null

    private val mutableFolders = MutableLiveData<Resource<GlobalFolderDataModel>>()

    val folders: LiveData<Resource<GlobalFolderDataModel>>
        get() = mutableFolders

    /**
     * The search text is passed on each call, and limit always stays at DEFAULT_LIMIT because
     * nothing here changes it.
     */
    fun loadFolders(toClear: Boolean, courseIds: ArrayList<Int>, sortOrder: Int?, search: String?) {
        mutableFolders.postValue(Resource.loading())
        loading = true

        if (toClear) {
            resetOffset()
        }

        val token = dataManager.getAccessToken()
        // For example, [3, 7] becomes "[3,7]".
        val selectedCourseString = courseIds.toString().replace(" ", "")
        val apiCall = dataManager.getGlobalFolderList(token, selectedCourseString, sortOrder, search, limit, offset)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())

        compositeDisposable.add(
            apiCall.subscribe({ response ->
                loading = false
                // The page is posted first and the paging state is updated after it.
                response.data?.let { globalFolderDataModel ->
                    mutableFolders.postValue(Resource.success(globalFolderDataModel))

                    // A page shorter than the limit means there is nothing more to load
                    if ((globalFolderDataModel.folderDetailsResult?.size ?: 0) < limit) {
                        hasMore = false
                    } else {
                        hasMore = true
                        offset += limit
                    }
                } ?: mutableFolders.postValue(Resource.error(WrappedRetrofitException(null)))
            }, {
                loading = false
                // A failure that is not a RetrofitException is wrapped as null.
                val exception = it as? RetrofitException
                mutableFolders.postValue(Resource.error(WrappedRetrofitException(exception)))
            })
        )
    }

    fun resetOffset() {
        offset = 0
        hasMore = true
    }

    companion object {
        private const val DEFAULT_LIMIT = 20
    }

    override fun onShowMessage(toShowMsg: Boolean) {
        base.onShowMessage(toShowMsg)
    }

    override fun handleError(ex: RetrofitException?, bundle: Bundle?, nameOfFunction: String?) {
        base.handleError(ex,bundle,nameOfFunction)
    }

    override fun retryApiCall(bundle: Bundle?, nameOfFunction: String?) {
        base.retryApiCall(bundle,nameOfFunction)
    }
}
