/*
 * Runs the requests behind a study-material folder screen: it keeps the current folder, batch and
 * batch-free-resource flag, builds JSON bodies through the RequestFactory companion, and runs each
 * DataManager call on the io scheduler, observed on the ui scheduler, with each subscription added
 * to the shared CompositeDisposable. Each operation posts loading, then success or error, to its
 * own LiveData, exposed read-only through getters. On failure it packs its arguments into a Bundle
 * under a string tag and passes both to handleError; handleApiRequest reads the same keys back
 * under the same tag and calls the method again.
 */
package app.freeresources

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.DataManager
import app.injection.WrappedRetrofitException
import scheduler.SchedulerProvider
import app.support.CardTypes
import app.support.ViewUtils
import io.reactivex.disposables.CompositeDisposable as a_2
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject

/**
 * ApiRetryListener is delegated to the injected BaseActivity2, and only setLoading and
 * handleApiRequest are overridden here. The setters for folder, batch and flag should run before
 * any request, because each body reads those fields when the request is built.
 */
class StudyMaterialViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: a_2,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener by base {

    /**
     * Offset sent with the next folder page. It grows by 20 after each full page and goes back to
     * 0 in resetPaging.
     */
    private var pageOffset = 0
    /**
     * A value of 1 selects the batch free-resource endpoints and JSON keys when adding or deleting
     * attachments; other values use the plain folder endpoints.
     */
    private var batchFreeResource: Int = 0
    private var batchId: Int = 0
    /**
     * Folder used by the add, delete-attachment and fetch requests. deleteFolder takes its own id
     * instead.
     */
    private var folderId: Int = 0
    /**
     * fetchFolders sets this true before its request and false in both callbacks; callers read it
     * through isLoading().
     */
    private var isLoading: Boolean = false
    private var isFirstLoad: Boolean = true
    /**
     * Becomes false once a page comes back with fewer than 20 items, and true again after
     * resetPaging or a full page.
     */
    private var hasMore: Boolean = true

    /**
     * The folder is paired with the toClear flag of the request that produced it.
     */
    private val foldersResult = MutableLiveData<Resource<Pair<MultilevelFolderResponse.MultilevelFolder?, Boolean>>>()
    /**
     * On success this carries the URL that was sent and the isEdit flag passed by the caller.
     */
    private val studyMaterialUrlResult = MutableLiveData<Resource<Pair<String, Boolean>>>()
    /**
     * Success on this and the two delete results carries null data, so observers only learn that
     * the call finished.
     */
    private val addAttachmentResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteAttachmentResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val deleteFolderResult = MutableLiveData<Resource<BaseResponseModel>>()
    private val tagsResult = MutableLiveData<Resource<TagsListModel.TagsList>>()
    private val renameResult = MutableLiveData<Resource<ResourceRenameModel>>()

    init {
        // Runs during construction, so base holds this instance as its retry listener before any
        // request can fail.
        base.setRetryListener(this)
    }

    fun getDataManager(): DataManager = dataManager
    fun getAddAttachmentResult(): LiveData<Resource<BaseResponseModel>> = addAttachmentResult
    fun getDeleteAttachmentResult(): LiveData<Resource<BaseResponseModel>> = deleteAttachmentResult
    fun getDeleteFolderResult(): LiveData<Resource<BaseResponseModel>> = deleteFolderResult
    fun getTagsResult(): LiveData<Resource<TagsListModel.TagsList>> = tagsResult
    fun getStudyMaterialUrlResult(): LiveData<Resource<Pair<String, Boolean>>> = studyMaterialUrlResult
    fun getFoldersResult(): LiveData<Resource<Pair<MultilevelFolderResponse.MultilevelFolder?, Boolean>>> = foldersResult
    fun getRenameResult(): LiveData<Resource<ResourceRenameModel>> = renameResult

    fun isHasMore() = hasMore
    fun isLoading() = isLoading

    /**
     * Overrides the listener member so it updates the local flag and does not go to base.
     */
    override fun setLoading(flag: Boolean) {
        isLoading = flag
    }

    /**
     * When toClear is true, fetchFolders calls this before the body reads pageOffset, so a cleared
     * request always asks for offset 0.
     */
    fun resetPaging() {
        pageOffset = 0
        hasMore = true
    }

    /**
     * Compares against the id stored by DataManager for the signed-in user.
     */
    fun isBatchOwner(ownerId: Int): Boolean {
        return ownerId == dataManager.getCurrentUserId()
    }

    /**
     * && binds tighter than ||, so this means owner OR (tutor with non-null settings AND
     * studyMaterialPermission equal to YES). A null batch gives owner id -1, and null settings
     * make the assistant branch false.
     */
    fun canManageStudyMaterial(batch: BatchList?, coownerSettings: BatchCoownerSettings?): Boolean {
        val isActiveAssistant = this.isTutor() && coownerSettings != null

        return isBatchOwner(batch?.ownerId ?: -1) ||
                isActiveAssistant && coownerSettings?.studyMaterialPermission == CardTypes.YesNo.YES.value
    }

    fun isFirstLoad() = isFirstLoad

    /**
     * Grants access to a tutor with admin rights, or to anyone whose user and org access flags
     * both pass ViewUtils.isValidId.
     */
    fun hasStudyMaterialAccess(): Boolean {
        return this.isTutor() && this.hasAdminRights() ||
                (ViewUtils.isValidId(dataManager.getUserAccessFlag()) &&
                        ViewUtils.isValidId(dataManager.getOrgAccessFlag()))
    }

    fun setFolderId(folderId: Int) {
        this.folderId = folderId
    }

    fun setBatchFreeResourceFlag(batchFreeResource: Int) {
        this.batchFreeResource = batchFreeResource
    }

    fun setBatchId(batchId: Int) {
        this.batchId = batchId
    }

    fun setFirstLoad(firstLoad: Boolean) {
        isFirstLoad = firstLoad
    }

    /**
     * Both branches send the same body; batchFreeResource picks both the endpoint and the array
     * key inside the body.
     */
    fun addAttachments(attachment: ArrayList<Attachment>) {
        addAttachmentResult.postValue(Resource.loading())

        // Example: with flag 1, folder 5 and batch 9, the body holds folderId 5, batchId 9,
        // batchFreeResource 1 and a documents array, and goes to addBatchFreeResourceDocuments.
        val source = if (batchFreeResource == 1) {
            dataManager.addBatchFreeResourceDocuments(
                dataManager.getAccessToken(), RequestFactory.buildAddAttachmentsBody(
                    folderId, attachment, batchId, batchFreeResource
                )
            )
        } else {
            dataManager.addFolderAttachments(
                dataManager.getAccessToken(), RequestFactory.buildAddAttachmentsBody(
                    folderId, attachment, batchId, batchFreeResource
                )
            )
        }

        compositeDisposable.add(
            source.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        addAttachmentResult.postValue(Resource.success(null))
                    },
                    {
                        // A failure that is not a RetrofitException becomes null after the safe
                        // cast, and that null is wrapped and passed on as it is.
                        addAttachmentResult.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException)))
                        val args = Bundle()
                        // The whole list is saved so a retry can resend the same attachments.
                        args.putParcelableArrayList("PARAM_ATTACHMENT", attachment)
                        handleError(it as? RetrofitException, args, "API_ADD_ATTACHMENT")
                    }
                )
        )
    }

    fun deleteAttachment(attachment: Attachment) {
        deleteAttachmentResult.postValue(Resource.loading())

        // The free-resource branch sends the id under documentsIdColl with batch fields. The other
        // branch sends it under attachmentsIdColl with only folderId.
        val source = if (batchFreeResource == 1) {
            dataManager.deleteBatchFreeResourceDocuments(
                dataManager.getAccessToken(),
                RequestFactory.buildDeleteAttachmentBody(folderId, attachment, batchFreeResource, batchId)
            )
        } else {
            dataManager.deleteFolderAttachments(
                dataManager.getAccessToken(),
                RequestFactory.buildAttachmentIdsBody(folderId, attachment)
            )
        }

        compositeDisposable.add(
            source.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        deleteAttachmentResult.postValue(Resource.success(null))
                    },
                    {
                        deleteAttachmentResult.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException)))
                        val args = Bundle()
                        args.putParcelable("PARAM_ATTACHMENT", attachment)
                        handleError(it as? RetrofitException, args, "API_DELETE_ATTACHMENT")
                    }
                )
        )
    }

    /**
     * Gives the rename body. Unlike the RequestFactory builders, it tests the flag with
     * ViewUtils.isValidId and not with == 1.
     */
    fun buildRenameBody(updatedName: String): JsonObject {
        val body = JsonObject()
        body.addProperty("name", updatedName)

        if (ViewUtils.isValidId(batchFreeResource)) {
            body.addProperty("batchFreeResource", 1)
            body.addProperty("batchId", batchId)
        }

        return body
    }

    /**
     * The id parameter, not the folderId field, is sent. The same id is saved for a retry.
     */
    fun deleteFolder(folderId: Int) {
        deleteFolderResult.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.deleteFolders(dataManager.getAccessToken(), RequestFactory.buildDeleteFolderBody(folderId, batchId, batchFreeResource))!!
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        deleteFolderResult.postValue(Resource.success(null))
                    },
                    {
                        deleteFolderResult.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException)))
                        val args = Bundle()
                        args.putInt("PARAM_FOLDER_ID", folderId)
                        handleError(it as? RetrofitException, args, "API_DELETE_FOLDER")
                    }
                )
        )
    }

    /**
     * A null tags, search or sortBy value is sent as an empty string. The original nullable values
     * are kept in the retry Bundle.
     */
    fun fetchFolders(
        toClear: Boolean,
        tags: String?,
        search: String?,
        sortBy: String?
    ) {
        foldersResult.postValue(Resource.loading())

        if (toClear) {
            resetPaging()
        }

        setLoading(true)

        // pageOffset is read here, when the request is built. The success callback's increment
        // therefore affects only the next call.
        compositeDisposable.add(
            dataManager.getMultilevelFolder(
                dataManager.getAccessToken(),
                folderId,
                RequestFactory.buildFoldersBody(
                    batchFreeResource, batchId, tags ?: "", search ?: "",
                    sortBy ?: "", 20, pageOffset
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        setLoading(false)

                        // A missing folder or missing lists count as zero items.
                        val foldersCount = it.multilevelFolder?.folders?.size ?: 0
                        val attachmentsCount = it.multilevelFolder?.attachments?.size ?: 0

                        // a full page of 20 items means more may follow
                        if (foldersCount + attachmentsCount >= 20) {
                            // Example: 12 folders plus 8 attachments give 20, so offset moves 0 to
                            // 20. A later page of 3 plus 2 gives 5, so hasMore becomes false and
                            // offset stays at 20.
                            hasMore = true
                            pageOffset += 20
                        } else {
                            hasMore = false
                        }

                        // toClear is passed through unchanged with the page.
                        foldersResult.postValue(Resource.success(Pair(it.multilevelFolder, toClear)))
                    },
                    {
                        setLoading(false)
                        foldersResult.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException)))
                        val args = Bundle()
                        args.putBoolean("PARAM_TO_CLEAR", toClear)
                        args.putString("PARAM_TAGS", tags)
                        args.putString("PARAM_SEARCH", search)
                        args.putString("PARAM_SORT_BY", sortBy)
                        handleError(it as? RetrofitException, args, "API_GET_FOLDERS")
                    }
                )
        )
    }

    /**
     * The batch code and a 1 flag are sent only when ViewUtils.isNotEmpty accepts the code;
     * otherwise null and 0 are sent. The first argument is always the YES value.
     */
    fun fetchTags(batchCode: String?) {
        tagsResult.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.getTagsList(
                dataManager.getAccessToken(),
                CardTypes.YesNo.YES.value,
                if (ViewUtils.isNotEmpty(batchCode)) batchCode else null,
                if (ViewUtils.isNotEmpty(batchCode)) 1 else 0
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response ->
                        tagsResult.postValue(Resource.success(response.tagsList))
                    },
                    {
                        tagsResult.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException)))
                        val args = Bundle()
                        args.putString("PARAM_BATCH_CODE", batchCode)
                        handleError(it as? RetrofitException, args, "Get_Tags_API")
                    }
                )
        )
    }

    /**
     * batchCode goes to the call unchanged, even when it is null.
     */
    fun postStudyMaterialUrl(batchCode: String?, studyMaterialUrl: String, isEdit: Boolean) {
        studyMaterialUrlResult.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.updateStudyMaterialUrl(
                dataManager.getAccessToken(),
                batchCode,
                RequestFactory.buildStudyMaterialUrlBody(studyMaterialUrl)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        studyMaterialUrlResult.postValue(Resource.success(Pair(studyMaterialUrl, isEdit)))
                    },
                    {
                        studyMaterialUrlResult.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException)))
                        val args = Bundle()
                        args.putString("PARAM_BATCH_CODE", batchCode)
                        args.putString("PARAM_STUDY_MATERIAL_URL", studyMaterialUrl)
                        args.putBoolean("PARAM_IS_EDIT", isEdit)
                        handleError(it as? RetrofitException, args, "Post_Study_Material_API")
                    }
                )
        )
    }

    fun renameAttachment(videoId: Int, updatedName: String, itemPosition: Int) {
        renameResult.postValue(Resource.loading())
        compositeDisposable.add(
            dataManager.renameResource(dataManager.getAccessToken(), videoId, buildRenameBody(updatedName))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // The result combines the name sent, the response message and the caller's
                        // list position.
                        renameResult.postValue(Resource.success(ResourceRenameModel(updatedName, it.message, itemPosition)))
                    },
                    {
                        val args = Bundle()
                        args.putInt("PARAM_VIDEO_ID", videoId)
                        args.putInt("PARAM_ITEM_POSITION", itemPosition)
                        args.putString("PARAM_UPDATED_NAME", updatedName)
                        renameResult.postValue(Resource.error(WrappedRetrofitException(it as? RetrofitException)))
                        handleError(it as? RetrofitException, args, "API_RENAME_STUDY_MATERIAL_ATTACHMENT")
                    }
                )
        )
    }

    /**
     * Each case must use exactly the tag and Bundle keys written by the matching error callback.
     * Unknown or null tags do nothing.
     */
    override fun handleApiRequest(data: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_ADD_ATTACHMENT" -> {
                // A missing list replays the add with an empty list.
                addAttachments(data?.getParcelableArrayList<Attachment>("PARAM_ATTACHMENT") ?: arrayListOf())
            }
            "API_DELETE_ATTACHMENT" -> {
                if (data != null && data.containsKey("PARAM_ATTACHMENT")) {
                    // Returns without a call when the attachment cannot be read back.
                    deleteAttachment(data.getParcelable<Attachment>("PARAM_ATTACHMENT") ?: return)
                }
            }
            "Get_Tags_API" -> {
                // A missing code is passed to fetchTags as an empty string, not as null.
                fetchTags(data?.getString("PARAM_BATCH_CODE") ?: "")
            }
            "Post_Study_Material_API" -> {
                // A null Bundle returns before the call. Otherwise missing keys fall back to an
                // empty string and false.
                postStudyMaterialUrl(
                    data?.getString("PARAM_BATCH_CODE", "") ?: return,
                    data.getString("PARAM_STUDY_MATERIAL_URL", ""),
                    data.getBoolean("PARAM_IS_EDIT", false)
                )
            }
            "API_DELETE_FOLDER" -> {
                // A null Bundle returns. A present Bundle without the key yields getInt's default
                // of 0.
                deleteFolder(data?.getInt("PARAM_FOLDER_ID") ?: return)
            }
            "API_GET_FOLDERS" -> {
                if (data != null) {
                    // Missing keys default to a cleared fetch with empty filters.
                    fetchFolders(
                        data.getBoolean("PARAM_TO_CLEAR", true),
                        data.getString("PARAM_TAGS", ""),
                        data.getString("PARAM_SEARCH", ""),
                        data.getString("PARAM_SORT_BY", "")
                    )
                }
            }
            "API_RENAME_STUDY_MATERIAL_ATTACHMENT" -> {
                data?.let {
                    renameAttachment(
                        it.getInt("PARAM_VIDEO_ID"),
                        it.getString("PARAM_UPDATED_NAME")!!,
                        it.getInt("PARAM_ITEM_POSITION")
                    )
                }
            }
        }
    }

    /**
     * A named companion, so the view model calls its builders as RequestFactory.x without an
     * instance.
     */
    companion object RequestFactory {
        // generate add attachments request body
        fun buildAddAttachmentsBody(
            folderId: Int,
            attachmentArray: ArrayList<Attachment>,
            batchId: Int,
            batchFreeResource: Int
        ): JsonObject {
            val body = JsonObject()
            body.addProperty("folderId", folderId)

            // set batchId & batchFreeResource=1 for batch free resources
            if (batchFreeResource == 1) {
                body.addProperty("batchId", batchId)
                body.addProperty("batchFreeResource", 1)
            }

            val array = JsonArray()

            // Only fileName, format, public_id and url are copied from each Attachment.
            attachmentArray.forEach {
                val json = JsonObject().apply {
                    addProperty("fileName", it.fileName)
                    addProperty("format", it.format)
                    addProperty("public_id", it.public_id)
                    addProperty("url", it.url)
                }

                array.add(json)
            }

            // The flag that added the batch fields also chooses the array key, so documents always
            // comes with the batch fields.
            if (batchFreeResource == 1) {
                // free resource folder
                body.add("documents", array)
            } else {
                body.add("attachments", array)
            }

            return body
        }

        // generate delete attachment request body
        fun buildDeleteAttachmentBody(
            folderId: Int,
            attachment: Attachment,
            batchFreeResource: Int,
            batchId: Int
        ): JsonObject {
            val body = JsonObject()
            body.addProperty("folderId", folderId)

            // set batchId & batchFreeResource=1 for batch free resources
            if (batchFreeResource == 1) {
                body.addProperty("batchId", batchId)
                body.addProperty("batchFreeResource", 1)
            }

            val array = JsonArray()

            // A single id is wrapped in an array, because the key holds a collection.
            array.add(attachment.id)

            body.add("documentsIdColl", array)
            return body
        }

        // generate delete folder request body
        fun buildDeleteFolderBody(folderId: Int, batchId: Int, batchFreeResource: Int): JsonObject {
            val body = JsonObject()

            // Unlike the other builders, this sends batchId whenever it is non-zero, independent
            // of the flag.
            if (batchId != 0) {
                body.addProperty("batchId", batchId)
            }

            // A flag other than 1 leaves batchFreeResource out of the body.
            if (batchFreeResource == 1) {
                body.addProperty("batchFreeResource", 1)
            }

            val array = JsonArray()
            array.add(folderId)

            body.add("folderIdColl", array)
            return body
        }

        // generate delete attachment request body
        fun buildAttachmentIdsBody(
            folderId: Int,
            attachment: Attachment
        ): JsonObject {
            // No batch fields are sent, so this body only fits the plain folder endpoint.
            val body = JsonObject()
            body.addProperty("folderId", folderId)

            val array = JsonArray()

            array.add(attachment.id)

            body.add("attachmentsIdColl", array)
            return body
        }

        /**
         * Every field is always present. Empty strings come from the caller's null fallbacks, and
         * fetchFolders always passes limit 20.
         */
        fun buildFoldersBody(
            isBatchFolder: Int,
            batchId: Int,
            tags: String,
            search: String,
            sortBy: String,
            limit: Int,
            offset: Int,
        ): JsonObject {
            val body = JsonObject()

            body.addProperty("batchFreeResource", isBatchFolder)
            body.addProperty("batchId", batchId)
            body.addProperty("tags", tags)
            body.addProperty("search", search)
            body.addProperty("sortBy", sortBy)
            body.addProperty("limit", limit)
            body.addProperty("offset", offset)

            return body
        }

        fun buildStudyMaterialUrlBody(studyMaterialUrl: String): JsonObject {
            val body = JsonObject()
            // An empty URL is sent as an empty string under batchStudyMaterialUrl.
            body.addProperty("batchStudyMaterialUrl", if (TextUtils.isEmpty(studyMaterialUrl)) "" else studyMaterialUrl)
            return body
        }
    }
}
