/*
 * Backs a screen that lists folders and videos, either free resources or the resources of one
 * batch, and publishes each request's state as a Resource on LiveData. The load methods build one
 * filter body from shared state: the tag selection, sort key, search text, limit and offset. Each
 * successful page advances offset by limit while a full page comes back. Search strings pushed
 * into the publisher are debounced, stored as searchText and signalled through searchTrigger. A
 * failure passes a Bundle and an API key to handleError, and onRetry maps that key back to the
 * call that failed; every subscription is held in the injected CompositeDisposable.
 */
package app.batch.resources

import android.app.Application
import android.os.Bundle
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.appSharability.data.AppSharingData
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.injection.WrappedRetrofitException
import events.BatchCodeEvent
import app.support.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import data.DataManager
import scheduler.SchedulerProvider
import app.support.CardTypes
import app.support.DateUtils2
import app.support.DurationFormatter

/**
 * ApiRetryListener is delegated to the injected activity, so interface members not overridden here
 * (onRetry and setLoading are overridden) run on baseActivity.
 */
class BatchResourcesViewModel @Inject constructor(private val dataManager: DataManager, private val compositeDisposable: CompositeDisposable, private val schedulerProvider: SchedulerProvider, private val baseActivity: BaseActivity2, private val application: Application) : ViewModel(),
    ApiRetryListener by baseActivity {
    /**
     * Created lazily, but observeSearch reads it during init, so the subject exists as soon as the
     * view model is constructed.
     */
    private val publisher: Lazy<PublishSubject<String>> = lazy { PublishSubject.create() }
    /**
     * Exposed through isInitialLoad and setInitialLoad; nothing else in this class reads or
     * changes it.
     */
    private var initialLoad = true
    private var ready = false
    private var dirty = false
    /**
     * Page size sent with every load and added to offset after a full page; reset puts it back to
     * 20.
     */
    private var limit = 20
    /**
     * True after a page returned at least limit folders plus videos, false after a shorter page or
     * a reset.
     */
    private var isMoreAvailable = false
    /**
     * Cleared by every load callback, success or error; this class sets it to true only through
     * setLoading.
     */
    private var isLoading = false
    /**
     * Start index of the next page; it grows by limit on each full page and returns to 0 only in
     * reset.
     */
    private var offset = 0
    private var totalCount = 0
    /**
     * Folder whose contents are loaded; it is passed to each load call and stored in each load's
     * retry bundle.
     */
    private var parentFolderId = 0
    private var helpVideo: HelpVideoData? = null
    private var batch: BatchBaseModel? = null
    private var coownerSettings: BatchCoownerSettings? = null
    /**
     * Chooses between free-resource and batch endpoints: loadFreeResources does nothing unless
     * this is true, and deleteResources, loadTags and observeBatchCode branch on it.
     */
    private var isVideoResource = false
    private var sharingData: AppSharingData? = null // data for share dialog
    /**
     * Full tag list with selection flags; getSelectedTagIds reads it and mergeTags replaces it.
     */
    private var tags: ArrayList<NameId> = ArrayList()
    private var sortBy: String? = null
    private var searchText: String? = null
    /**
     * Set to true after each debounced search text has been stored.
     */
    private val searchTrigger: MutableLiveData<Boolean> = MutableLiveData()
    private val freeResources: MutableLiveData<Resource<FreeResourceV2ApiModel>> = MutableLiveData()
    private val tagsResult: MutableLiveData<Resource<ArrayList<NameId>>> = MutableLiveData()
    private val renameResult: MutableLiveData<Resource<ResourceRenameModel>> = MutableLiveData()
    private val deleteResult: MutableLiveData<Resource<BaseResponseModel>> = MutableLiveData()
    private val toggleResult: MutableLiveData<Resource<Boolean>> = MutableLiveData()
    private val folderDeleteResult: MutableLiveData<Resource<Boolean>> = MutableLiveData()

    /**
     * setRetryListener runs first, so failures from loads started later are routed back to onRetry
     * here; then the search stream, the help video lookup and the batch code listener are set up.
     */
    init {
        baseActivity.setRetryListener(this)
        observeSearch()
        findHelpVideo()
        observeBatchCode()
    }

    /**
     * When both ids are -1 the method returns false instead of treating them as a match; for
     * example, 5 against a current user 5 gives true, and -1 against -1 gives false.
     */
    fun matchesUserId(userId: Int): Boolean {

        if (userId == -1 && dataManager.getCurrentUserId() == -1) return false
        return dataManager.getCurrentUserId() == userId
    }
    /**
     * When isTutor() and isAdmin() both hold, this is true; otherwise the manage and edit resource
     * permissions must both pass ViewUtils.isTrue.
     */
    fun canManage(): Boolean {
        return if (isTutor() && isAdmin()) {
            true
        } else {
            ViewUtils.isTrue(dataManager.getManageResourcesPermission()) && ViewUtils.isTrue(dataManager.getEditResourcesPermission())
        }
    }
    fun getToggleResult(): LiveData<Resource<Boolean>> {
        return toggleResult
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun getPublisher(): PublishSubject<String> {
        return publisher.value
    }

    fun getSearchTrigger(): LiveData<Boolean> {
        return searchTrigger
    }

    fun getHelpVideo(): HelpVideoData? {
        return helpVideo
    }

    fun getFreeResources(): LiveData<Resource<FreeResourceV2ApiModel>> {
        return freeResources
    }

    fun getCoownerSettings(): BatchCoownerSettings? {
        return coownerSettings
    }

    fun getSearchText(): String? {
        return searchText
    }

    fun getTotalCount(): Int {
        return totalCount
    }

    fun getTags(): ArrayList<NameId> {
        return tags
    }

    fun getTagsResult(): LiveData<Resource<ArrayList<NameId>>> {
        return tagsResult
    }

    fun getFolderDeleteResult(): LiveData<Resource<Boolean>> {
        return folderDeleteResult
    }

    fun getRenameResult(): LiveData<Resource<ResourceRenameModel>> {
        return renameResult
    }

    fun isInitialLoad(): Boolean {
        return initialLoad
    }

    fun isVideoResource(): Boolean {
        return isVideoResource
    }

    fun setVideoResource(videoResource: Boolean) {
        this.isVideoResource = videoResource
    }

    /**
     * Joins the ids of selected tags with commas, so tags 3 (selected), 7 and 9 (selected) give
     * "3,9". It returns null only when the list is empty; a list with no selected tag yields the
     * empty builder's string.
     */
    fun getSelectedTagIds(): String? {
        if (tags.size > 0) {
            val builder = StringBuilder()
            for (tag in tags) {
                val nameId = tag
                if (nameId.isSelected) {
                    // append selected tags
                    if (builder.isEmpty()) {
                        builder.append(nameId.getId())
                    } else {
                        builder.append(",").append(nameId.getId())
                    }
                }
            }
            return builder.toString()
        }
        return null
    }

    fun setBatch(batch: BatchBaseModel?) {
        this.batch = batch
    }

    fun setParentFolderId(parentFolderId: Int) {
        this.parentFolderId = parentFolderId
    }

    fun getParentFolderId(): Int {
        return parentFolderId
    }

    fun getBatch(): BatchBaseModel? {
        return batch
    }

    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        this.coownerSettings = coownerSettings
    }

    fun setSortBy(sortBy: String?) {
        this.sortBy = sortBy
    }

    fun isDirty(): Boolean {
        return dirty
    }

    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    fun getSharingData(): AppSharingData? {
        return sharingData
    }

    fun setSharingData(sharingData: AppSharingData?) {
        this.sharingData = sharingData
    }

    fun setTags(tags: ArrayList<NameId>) {
        this.tags = tags
    }

    fun getDeleteResult(): LiveData<Resource<BaseResponseModel>> {
        return deleteResult
    }

    /**
     * Runs only for video resources; otherwise it returns without posting any state. The request
     * uses the current offset, so calling it again after a full page fetches the next page.
     */
    fun loadFreeResources() {
        if (isVideoResource) {
            freeResources.value = (Resource.loading())
            compositeDisposable.add(dataManager.getFreeResources(dataManager.getAccessToken(), parentFolderId,
                    buildFilterBody(getSelectedTagIds(), limit, offset, sortBy, searchText,-1))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ freeResourceApiModel: FreeResourceV2ApiModel ->
                        isLoading = false
                        // A null data block leaves sharingData and the paging fields unchanged,
                        // but success is still posted.
                        val data = freeResourceApiModel.getData()
                        if (data != null) {
                            setSharingData(data.getShareabilityDialogData())
                            // Folders and videos count together against limit: with limit 20, 12
                            // folders plus 8 videos gives 20, so more is available and offset goes
                            // from 0 to 20, while 5 plus 3 gives 8 and paging stops with offset
                            // unchanged.
                            if ((data.getFolders()
                                            ?.size
                                        ?: 0) + (data.getVideos()
                                                        ?.size
                                                ?: 0
                                        ) < limit
                            ) {
                                isMoreAvailable = false
                            } else {
                                isMoreAvailable = true
                                offset += limit
                            }
                        }
                        freeResources.value = (Resource.success(freeResourceApiModel))
                    }) { throwable: Throwable? ->
                        isLoading = false
                        // Errors that are not a RetrofitException are wrapped as null, and
                        // handleError then gets null as well.
                        freeResources.value =
                            Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                        val bundle = Bundle()
                        // The folder id is stored as a serializable Int, while the batch loads
                        // store it as a String; onRetry reads neither and reloads with the current
                        // parentFolderId and offset.
                        bundle.putSerializable("PARAM_PARENT_FOLDER_ID", parentFolderId)
                        handleError(throwable as? RetrofitException, bundle, "GET_FREE_RESOURCES_API")
                    })
        }
    }

    /**
     * Lists the resources of the current batch; the batch code is null if no batch was set. Unlike
     * the other two loads, it leaves sharingData untouched.
     */
    fun loadBatchResources() {
        freeResources.value = (Resource.loading())
        compositeDisposable.add(dataManager.getBatchResources(dataManager.getAccessToken(), batch?.getBatchCode(), parentFolderId,
                buildFilterBody(getSelectedTagIds(), limit, offset, sortBy, searchText, -1))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ freeResourceApiModel: FreeResourceV2ApiModel ->
                    isLoading = false
                    // The same page-size check as loadFreeResources: a page shorter than limit
                    // ends paging, while a full page moves offset forward by limit.
                    if ((freeResourceApiModel.getData()?.getFolders()
                                    ?.size
                            ?: 0) + (freeResourceApiModel.getData()?.getVideos()
                                    ?.size
                                    ?: 0
                                    ) < limit
                    ) {
                        isMoreAvailable = false
                    } else {
                        isMoreAvailable = true
                        offset += limit
                    }
                    freeResources.value = (Resource.success(freeResourceApiModel))
                }) { throwable: Throwable? ->
                    isLoading = false
                    freeResources.value =
                        Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                    val bundle = Bundle()
                    bundle.putString("PARAM_PARENT_FOLDER_ID", parentFolderId.toString())
                    bundle.putString("PARAM_BATCH_ID", batch?.getBatchCode())
                    handleError(throwable as? RetrofitException, bundle, "GET_BATCH_RESOURCES_API")
                })
    }

    /**
     * Same flow as loadBatchResources against the student endpoint, except that sharingData is
     * always overwritten, and is set to null when the response has no data.
     */
    fun loadBatchResourcesForStudent() {
        freeResources.value = (Resource.loading())
        compositeDisposable.add(dataManager.getBatchResourcesForStudent(dataManager.getAccessToken(), batch?.getBatchCode(), parentFolderId,
                buildFilterBody(getSelectedTagIds(), limit, offset, sortBy, searchText, -1))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ freeResourceApiModel: FreeResourceV2ApiModel ->
                    isLoading = false
                    val data = freeResourceApiModel.getData()
                    setSharingData(data?.getShareabilityDialogData())
                    if ((freeResourceApiModel.getData()?.getFolders()
                                    ?.size
                            ?: 0) + (freeResourceApiModel.getData()?.getVideos()
                                    ?.size
                                    ?: 0
                                    ) < limit
                    ) {
                        isMoreAvailable = false
                    } else {
                        isMoreAvailable = true
                        offset += limit
                    }
                    freeResources.value = (Resource.success(freeResourceApiModel))
                }) { throwable: Throwable? ->
                    isLoading = false
                    freeResources.value =
                        Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                    val bundle = Bundle()
                    bundle.putString("PARAM_PARENT_FOLDER_ID", parentFolderId.toString())
                    bundle.putString("PARAM_BATCH_ID", batch?.getBatchCode())
                    handleError(throwable as? RetrofitException, bundle, "GET_BATCH_RESOURCES_API_FOR_STUDENT")
                })
    }

    fun setSearchText(searchText: String?) {
        this.searchText = searchText
    }

    /**
     * The keys match the API keys passed to handleError in this class; a null bundle, a null key
     * or an unknown key does nothing. Loads rerun with the current state rather than the bundled
     * values, and the rename branches require the name that the rename error handlers always
     * store.
     */
    override fun onRetry(bundle: Bundle?, apiType: String?) {
        if (bundle != null && apiType != null) {
            when (apiType) {
                "API_DELETE_FOLDER" -> deleteFolder(bundle.getInt("PARAM_FOLDER_ID"), bundle.getBoolean("PARAM_IS_VIDEO_RESOURCE"))
                "GET_BATCH_RESOURCES_API_FOR_STUDENT" -> loadBatchResourcesForStudent()
                "API_ACTIVE_INACTIVE" -> toggleActive(bundle.getInt("PARAM_VIDEO_ID"), bundle.getBoolean("PARAM_ACTIVE_INACTIVE"))
                "API_RENAME_FREE_RESOURCE" -> renameFreeResource(bundle.getInt("PARAM_VIDEO_ID"),
                        bundle.getString("PARAM_RESOURCE_NAME")!!, bundle.getInt("PARAM_ITEM_POSITION"))
                "API_RENAME_BATCH_RESOURCE" -> renameBatchResource(bundle.getInt("PARAM_VIDEO_ID"),
                        bundle.getString("PARAM_RESOURCE_NAME")!!, bundle.getInt("PARAM_ITEM_POSITION"))
                "DELETE_RESOURCES_API" -> deleteResources(bundle.getInt("PARAM_VIDEO_ID"))
                "API_DELETE_BATCH_RESOURCE_FOLDER" -> deleteBatchFolder(bundle.getInt("PARAM_FOLDER_ID"))
                "GET_FREE_RESOURCES_API" -> loadFreeResources()
                "GET_BATCH_RESOURCES_API" -> loadBatchResources()
                "GET_TAGS_API" -> loadTags()
                else -> {
                }
            }
        }
    }

    // Fills the {videoName} and {videoId} placeholders of the template
    fun buildVideoText(template: String?, videoName: String?, videoUrl: String?): String {
        val text = template ?: ""
        // A URL with no extractable id puts an empty string in place of {videoId}; for example,
        // "Watch {videoName}" with the name "Intro" gives "Watch Intro".
        val videoId = ViewUtils.extractVideoId(videoUrl) ?: ""
        return text.replace("{videoName}", videoName ?: "").replace("{videoId}", videoId)
    }

    /**
     * Wraps a single id in the array the delete call expects, so 42 becomes {"videosIdColl":[42]}.
     */
    fun buildVideoIdsBody(videoId: Int): JsonObject {
        val jsonObject = JsonObject()
        val intArray = JsonArray()
        intArray.add(videoId)
        jsonObject.add("videosIdColl", intArray)
        return jsonObject
    }

    /**
     * Body for renaming a batch resource; free resources use buildTitleBody instead.
     */
    fun buildRenameBody(name: String): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", name)
        return jsonObject
    }

    /**
     * tags, limit and offset are always present, and a null tags value is added as JSON null.
     * sortBy and search are added only when ViewUtils.isNotEmpty passes, and studentId only when
     * ViewUtils.isValidId passes; every caller in this class passes -1.
     */
    fun buildFilterBody(tags: String?, limit: Int, offset: Int, sortBy: String?, search: String?, studentId: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("tags", tags)
        jsonObject.addProperty("limit", limit)
        jsonObject.addProperty("offset", offset)
        if (ViewUtils.isNotEmpty(sortBy)) {
            jsonObject.addProperty("sortBy", sortBy)
        }
        if (ViewUtils.isNotEmpty(search)) {
            jsonObject.addProperty("search", search)
        }
        if (ViewUtils.isValidId(studentId)) {
            jsonObject.addProperty("studentId", studentId)
        }
        return jsonObject
    }

    fun buildHiddenBody(isActive: Boolean): JsonObject {
        val jsonObject = JsonObject()
        // The flag is inverted because the server field means hidden: an active resource sends NO
        // and an inactive one sends YES.
        val value = if (isActive) CardTypes.YesNo.NO.value else CardTypes.YesNo.YES.value
        jsonObject.addProperty("isHidden", value)
        return jsonObject
    }

    /**
     * Returns null only if building the body throws; both folder delete methods pass the result
     * straight to DataManager.
     */
    fun buildFolderIdBody(id: Int): JsonObject? {
        try {
            val jsonObject = JsonObject()
            val intArray = JsonArray()
            intArray.add(id)
            jsonObject.add("folderIdColl", intArray)
            return jsonObject
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Body for renaming a free resource, keyed "title" rather than "name".
     */
    fun buildTitleBody(name: String): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("title", name)
        return jsonObject
    }

    fun isMoreAvailable(): Boolean {
        return isMoreAvailable
    }

    fun setMoreAvailable(moreAvailable: Boolean) {
        isMoreAvailable = moreAvailable
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    /**
     * Overrides the listener member so callers can mark a load in progress; each load callback
     * sets it back to false.
     */
    override fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    /**
     * Returns paging to the first page; tags, search text, sort key, folder and total count are
     * kept.
     */
    fun reset() {
        offset = 0
        limit = 20
        isMoreAvailable = false
        isLoading = false
    }

    fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }

    /**
     * Keeps the first non-null entry whose type is ADD_BATCH_MATERIAL; if none matches or the list
     * is null, helpVideo stays as it was, which is null on the init call.
     */
    fun findHelpVideo() {
        val list = getHelpVideos()
        if (list != null) {
            for (helpVideoData in list) {
                if (helpVideoData != null) {
                    if (helpVideoData.getType() == CardTypes.HelpVideoType.ADD_BATCH_MATERIAL.value) {
                        helpVideo = helpVideoData
                        return
                    }
                }
            }
        }
    }

    fun setInitialLoad(initialLoad: Boolean) {
        this.initialLoad = initialLoad
    }

    /**
     * Video resources send null as the second argument, while batch resources send YES together
     * with the batch code. It does not touch isLoading. On success the server list is merged into
     * tags before it is posted.
     */
    fun loadTags() {
        tagsResult.value = (Resource.loading())
        compositeDisposable.add(dataManager.getTagsList(dataManager.getAccessToken(),
                if (isVideoResource) null else CardTypes.YesNo.YES.value, batch?.getBatchCode(), null)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ tagsListModel: TagsListModel ->
                    mergeTags(tagsListModel.getTagsList()
                            .getList())
                    tagsResult.value = (Resource.success(tagsListModel.getTagsList()
                            .getList()))
                }) { throwable: Throwable? ->
                    tagsResult.value =
                        Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                    handleError(throwable as? RetrofitException, Bundle(), "GET_TAGS_API")
                })
    }

    /**
     * Rebuilds tags from the server list while keeping the existing selection. For example, old
     * tags [5 selected, 8] and server [8, 5, 2] give [2, 5 selected, 8], because SparseArray
     * orders values by ascending id. A selected id missing from the server list is dropped, and a
     * duplicate id keeps its last entry. A null list leaves tags unchanged.
     */
    fun mergeTags(list: ArrayList<NameId>?) {
        if (list != null) {
            val map = SparseArray<NameId>()
            for (tag in list) {
                map.put(tag.getId(), tag)
            }
            for (tag in tags) {
                if (tag.isSelected) {
                    val filterTag = map.get(tag.getId(), null)
                    // The flag is set on the server's own object, so the list posted by loadTags
                    // shows the same selection.
                    filterTag?.setIsSelected(true)
                }
            }
            val tempTags = ArrayList<NameId>()
            var i = 0
            val l = map.size()
            while (i < l) {
                val nameId = map.valueAt(i)
                if (nameId != null) {
                    tempTags.add(nameId)
                }
                i++
            }
            this.tags = tempTags
        }
    }

    /**
     * On success it posts the new name, the server message and the list position, so the caller
     * can update one row. A failure that is not a RetrofitException is posted as an error but
     * never reaches handleError.
     */
    fun renameFreeResource(id: Int, name: String, position: Int) {
        renameResult.value = Resource.loading()
        compositeDisposable.add(dataManager.renameFreeResource(dataManager.getAccessToken(), id, buildTitleBody(name))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel: BaseResponseModel ->
                    val message = baseResponseModel.getMessage()
                    renameResult.value = (Resource.success(ResourceRenameModel(name, message, position)))
                }) { throwable: Throwable? ->
                    val bundle = Bundle()
                    bundle.putInt("PARAM_VIDEO_ID", id)
                    bundle.putInt("PARAM_ITEM_POSITION", position)
                    bundle.putString("PARAM_RESOURCE_NAME", name)
                    renameResult.value =
                        Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                    if (throwable is RetrofitException) {
                        handleError(throwable, bundle, "API_RENAME_FREE_RESOURCE")
                    }
                })
    }

    /**
     * Same flow as renameFreeResource, but it uses the batch endpoint with a "name" body and its
     * own retry key.
     */
    fun renameBatchResource(id: Int, name: String, position: Int) {
        renameResult.value = Resource.loading()
        compositeDisposable.add(dataManager.renameBatchResource(dataManager.getAccessToken(), id, buildRenameBody(name))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ baseResponseModel: BaseResponseModel ->
                    val message = baseResponseModel.getMessage()
                    renameResult.value = (Resource.success(ResourceRenameModel(name, message, position)))
                }) { throwable: Throwable? ->
                    val bundle = Bundle()
                    bundle.putInt("PARAM_VIDEO_ID", id)
                    bundle.putInt("PARAM_ITEM_POSITION", position)
                    bundle.putString("PARAM_RESOURCE_NAME", name)
                    renameResult.value =
                        Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                    if (throwable is RetrofitException) {
                        handleError(throwable, bundle, "API_RENAME_BATCH_RESOURCE")
                    }
                })
    }

    /**
     * Only the last string after 750 ms of silence is applied: pushing "a", "ab" and "abc" less
     * than 750 ms apart stores only "abc" and triggers once. This stream uses the Rx schedulers
     * directly instead of schedulerProvider.
     */
    fun observeSearch() {
        compositeDisposable.add(
                publisher.value
                        .debounce(750, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ s: String? ->
                            setSearchText(s)
                            searchTrigger.value = true
                        }) { obj: Throwable -> obj.printStackTrace() })
    }

    /**
     * isVideo selects the video-folder or resource-folder endpoint; both receive the same
     * folderIdColl body, and the flag is kept in the bundle so the retry uses the same endpoint.
     */
    fun deleteFolder(id: Int, isVideo: Boolean) {
        folderDeleteResult.value = Resource.loading()
        val observable =  if(isVideo) dataManager.deleteVideoFolder(dataManager.getAccessToken(), buildFolderIdBody(id))
        else dataManager.deleteResourceFolder(dataManager.getAccessToken(), buildFolderIdBody(id))
        compositeDisposable.add(
            observable
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    folderDeleteResult.value = Resource.success(true)
                }) { throwable: Throwable? ->
                    folderDeleteResult.value =
                        Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                    val bundle = Bundle()
                    bundle.putInt("PARAM_FOLDER_ID", id)
                    bundle.putBoolean("PARAM_IS_VIDEO_RESOURCE", isVideo)
                    handleError(throwable as? RetrofitException, bundle, "API_DELETE_FOLDER")
                })
    }

    /**
     * Success posts the requested isActive value itself, since the response is not read.
     */
    fun toggleActive(videoId: Int, isActive: Boolean) {
        toggleResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager
                .updateBatchResourceVisibility(dataManager.getAccessToken(), batch?.getBatchCode(), videoId, buildHiddenBody(isActive))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    toggleResult.value = Resource.success(isActive)
                }) { throwable: Throwable? ->
                    toggleResult.value =
                        Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                    val bundle = Bundle()
                    bundle.putInt("PARAM_VIDEO_ID", videoId)
                    bundle.putBoolean("PARAM_ACTIVE_INACTIVE", isActive)
                    handleError(throwable as? RetrofitException, bundle, "API_ACTIVE_INACTIVE")
                })
    }

    /**
     * An exception thrown while building or subscribing the call is only printed, so
     * folderDeleteResult stays at loading. Network errors go through the error callback as usual.
     */
    fun deleteBatchFolder(id: Int) {
        folderDeleteResult.value = Resource.loading()
        try {
            compositeDisposable.add(dataManager.deleteBatchResourceFolder(dataManager.getAccessToken(), batch?.getBatchCode(), buildFolderIdBody(id))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        folderDeleteResult.value = Resource.success(true)
                    }) { throwable: Throwable? ->
                        folderDeleteResult.value = Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                        val bundle = Bundle()
                        bundle.putInt("PARAM_FOLDER_ID", id)
                        handleError(throwable as? RetrofitException, bundle, "API_DELETE_BATCH_RESOURCE_FOLDER")
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Video resources are deleted through an id-array body, while batch resources are deleted by
     * batch code and id. Both paths post the server response and share one retry key.
     */
    fun deleteResources(id: Int) {
        deleteResult.value = Resource.loading()
        val observable =  if (isVideoResource) dataManager.deleteFreeResources(dataManager.getAccessToken(), buildVideoIdsBody(id))
        else dataManager.deleteBatchResource(dataManager.getAccessToken(), batch?.getBatchCode(), id)!!
        compositeDisposable.add(
                observable
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ baseResponseModel ->
                            deleteResult.value = Resource.success(baseResponseModel)
                        }) { throwable: Throwable? ->
                            deleteResult.value =
                                Resource.error(WrappedRetrofitException(throwable as? RetrofitException))
                            val bundle = Bundle()
                            bundle.putInt("PARAM_VIDEO_ID", id)
                            handleError(throwable as? RetrofitException, bundle, "DELETE_RESOURCES_API")
                        })
    }

    /**
     * Strings containing a letter go to DurationFormatter. Other strings are parsed as HH:mm:ss
     * and rebuilt as hours:minutes:seconds, where nonzero fields pass through
     * DateUtils2.addLeadingZero and zero fields become 00, so "00:00:00" stays "00:00:00". A
     * string that does not parse returns the empty temp value.
     */
    fun formatDuration(duration: String): String {
        if (!Regex(".*[a-zA-Z].*").matches(duration)) {
            val date = DateUtils2.parseDate(duration,  "HH:mm:ss")
            var temp = ""
            if (date != null) {
                val cal: Calendar = Calendar.getInstance()
                cal.time = date
                if (cal.get(Calendar.HOUR_OF_DAY) != 0) {
                    temp += DateUtils2.addLeadingZero(cal.get(Calendar.HOUR_OF_DAY).toString()) + ":"
                } else {
                    temp += "" + "00:"
                }
                if (cal.get(Calendar.MINUTE) != 0) {
                    temp += DateUtils2.addLeadingZero(cal.get(Calendar.MINUTE).toString()) + ":"
                } else {
                    temp += "00:"
                }
                temp += if (cal.get(Calendar.SECOND) != 0) {
                    DateUtils2.addLeadingZero(cal.get(Calendar.SECOND).toString())
                } else {
                    "00"
                }
                return if (temp == "00") {
                    "00:00"
                } else temp
            } else return temp
        } else {
            return DurationFormatter.getInstance().format(duration)
        }
    }

    /**
     * No schedulers are applied, so the handler runs on whichever thread posts the event. It
     * changes only batch screens, and only when a batch has already been set.
     */
    fun observeBatchCode() {
        compositeDisposable.add(
                (application as ValmeraApplication).eventBus
                        .toObservable()
                        .subscribe { o: Any? ->
                            if (o is BatchCodeEvent && !isVideoResource) {
                                this.batch?.setBatchCode(o.getBatchCode())
                            }
                        }
        )
    }

    companion object

}
