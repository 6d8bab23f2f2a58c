package data

import api.ApiHelper
import app.prefs.PreferencesStore
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.freeresources.TagsListModel
import co.valmera.app.data.model.renleRel.courseList.CourseListResponseModel
import co.valmera.app.data.model.student.TestLinkModel
import com.google.gson.JsonObject
import config.AppConfig
import io.reactivex.Observable
import session.SessionEndRequest

/**
 * What screens reach of the app's data: the REST API ([ApiHelper]) and the stored preferences
 * ([PreferencesStore]). Callers that name an endpoint otherwise than [app.api.ApiService] get a
 * member under their name here that passes the call on.
 */
interface DataManager : ApiHelper, PreferencesStore {

    fun checkForceUpdate(orgCode: String?, versionName: String?) = getForceUpdate(orgCode, versionName)

    fun deleteFreeTestFolders(token: String?, body: JsonObject?) = deleteDiyFolder(token, body)

    fun removeFreeTest(token: String?, testId: String?, body: JsonObject?) = updateSharedTest(token, testId, body)

    fun getSharedTestLink(token: String?, sharedTestId: String?, studentId: Int?) =
        getSharedTestAppearLink(token, sharedTestId, studentId)

    fun getOrgId(): Int = AppConfig.getOrgId().toInt()

    fun getStudentFreeTests(token: String?, folderId: String?, studentId: Int?, limit: Int?, offset: Int?, search: String?, sortBy: String?) =
        getStudentSharedTests(token, folderId, studentId, limit, offset, search, sortBy)

    fun getTutorFreeTests(token: String?, folderId: String?, limit: Int?, offset: Int?, search: String?, sortBy: String?) =
        getSharedTests(token, folderId, limit, offset, search, sortBy)

    fun getGlobalFolderList(token: String?, courseIds: String?, parentFolderId: Int?, search: String?, limit: Int?, offset: Int?) =
        getGlobalLiveFolders(token, courseIds, parentFolderId, search, limit, offset)

    fun getAllCourseList(token: String?, selectedCourses: String?, sortOrder: Int?, limit: Int?, offset: Int?, search: String?) =
        getCoursesList(token, selectedCourses, sortOrder, limit, offset, search) as Observable<CourseListResponseModel>

    fun getBatchDetailsForStudent(token: String?, batchCode: String?, studentId: Int?) =
        getBatchOverview(token, batchCode, studentId) as Observable<BatchDetailResponseModel<BatchList>>

    fun endSession(token: String?, sessionId: Int?) = endSession(token, SessionEndRequest().also { it.sessionId = sessionId })

    fun deleteAgoraSession(token: String?, sessionId: Int?, body: JsonObject?) =
        deleteLiveSession(token, sessionId, body) as Observable<BaseResponseModel>

    fun deleteStudyMaterial(token: String?, batchCode: String?, body: JsonObject?) = addStudyMaterial(token, batchCode, body)

    fun updateStudyMaterialUrl(token: String?, batchCode: String?, body: JsonObject?) = addStudyMaterial(token, batchCode, body)

    fun getTestLink(token: String?, batchTestId: Int) = getTestAppearLink(token, batchTestId) as Observable<TestLinkModel>

    fun getTutorId() = getCurrentTutorId()

    /** The tests tab opens on the tests going on now. */
    fun getDefaultTestDateType(): Int = TestBaseModel.TestDateType.OnGoing.ordinal

    fun addBatchFreeResourceDocuments(token: String?, body: JsonObject?) =
        createDocuments(token, body) as Observable<BaseResponseModel>

    fun addFolderAttachments(token: String?, body: JsonObject?) = addAttachments(token, body)

    fun deleteBatchFreeResourceDocuments(token: String?, body: JsonObject?) =
        deleteDocuments(token, body) as Observable<BaseResponseModel>

    fun deleteFolderAttachments(token: String?, body: JsonObject?) = deleteAttachments(token, body)

    fun getTagsList(token: String?, isDefault: Int?, batchCode: String?, batchFreeResource: Int?) =
        getTags(token, isDefault, batchCode, batchFreeResource) as Observable<TagsListModel>

    fun renameResource(token: String?, attachmentId: Int?, body: JsonObject?) = updateFolderFile(token, attachmentId, body)

    fun getFreeResources(token: String?, parentFolderId: Int?, body: JsonObject?) = getVideoFolderContents(token, parentFolderId, body)

    fun getBatchResources(token: String?, batchCode: String?, parentFolderId: Int?, body: JsonObject?) =
        getBatchResourcesV2(token, batchCode, parentFolderId, body)

    fun getBatchResourcesForStudent(token: String?, batchCode: String?, parentFolderId: Int?, body: JsonObject?) =
        getStudentBatchResources(token, batchCode, parentFolderId, body)

    fun renameFreeResource(token: String?, videoId: Int?, body: JsonObject?) =
        updateVideoResource(token, videoId, body) as Observable<BaseResponseModel>

    fun renameBatchResource(token: String?, resourceId: Int?, body: JsonObject?) =
        updateResource(token, resourceId, body) as Observable<BaseResponseModel>

    fun deleteVideoFolder(token: String?, body: JsonObject?) = deleteVideoFolders(token, body)

    fun deleteResourceFolder(token: String?, body: JsonObject?) = deleteFolders(token, body) as Observable<BaseResponseModel>

    fun deleteBatchResourceFolder(token: String?, batchCode: String?, body: JsonObject?) =
        deleteBatchResources(token, batchCode!!, body) as Observable<BaseResponseModel>

    fun deleteFreeResources(token: String?, body: JsonObject?) = deleteVideos(token, body) as Observable<BaseResponseModel>

    fun updateBatchResourceVisibility(token: String?, batchCode: String?, videoId: Int, body: JsonObject?) =
        updateBatchResource(token, batchCode, videoId, body)
}
