/*
 * Sends a broadcast conversation. sendBroadcast turns the recipient selections and message into a
 * Gson body through getBroadcastJson, posts it with dataManager.createConversation on the io
 * scheduler, and handles the result on the ui scheduler. On success the view hides progress and is
 * told the broadcast went out. On failure the user lists, flag and message go into a Bundle that
 * is passed to handleError. The remaining helpers derive a preview URL, an extension or a file
 * name from attachment strings.
 */
package app.chat.broadcast

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import io.reactivex.disposables.CompositeDisposable as a_2
import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray as h_2
import com.google.gson.JsonObject as m_2
import app.support.CardTypes
import app.support.DateUtils2
import data.DataManager
import scheduler.SchedulerProvider
import app.support.ViewUtils
import javax.inject.Inject

class BroadcastPresenter<V : BroadcastMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: a_2
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BroadcastMvpPresenter<V> {

    /**
     * Inserts a fixed transform segment right after the first "upload/". For ".../upload/v1/a.jpg"
     * the result is ".../upload/w_300,h_300,e_blur:500/v1/a.jpg". With no "upload/", indexOf gives
     * -1, so the offset passed is 6.
     */
    override fun resolvePath(fileUrl: String): String {
        return DateUtils2.insertString(fileUrl, "w_300,h_300,e_blur:500/", fileUrl.indexOf("upload/") + 7)
    }

    /**
     * Keeps the dot, so "docs/report.pdf" gives ".pdf". The string must contain a dot, because
     * substring(-1) throws.
     */
    override fun getExtension(attachment: String): String {
        return attachment.substring(attachment.lastIndexOf("."))
    }

    /**
     * Returns the text after the last slash, so "docs/report.pdf" gives "report.pdf". With no
     * slash, -1 + 1 is 0 and the whole string comes back.
     */
    override fun getFileName(attachment: String): String {
        return attachment.substring(attachment.lastIndexOf("/") + 1)
    }

    /**
     * Read through from dataManager on every access rather than cached here.
     */
    override val selectedCount: Int
        get() = dataManager.selectedCount

    /**
     * Builds the request body. Every array key is written even when its list is empty, and
     * selected and unselected users are sent by userId alone.
     */
    fun getBroadcastJson(
        courseIds: ArrayList<Int>,
        batchIds: ArrayList<Int>,
        userIds: ArrayList<Int>,
        appDownloadsIds: ArrayList<Int>,
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        isAllSelected: Boolean,
        message: Message,
        attachmentMediaType: String
    ): m_2 {
        val jsonObj = m_2()
        val jsonArrSelected = h_2()
        selectedList.forEach {
            jsonArrSelected.add(it.userId)
        }
        val jsonArrUnselected = h_2()
        unselectedList.forEach {
            jsonArrUnselected.add(it.userId)
        }
        val jsonArrBatchIds = h_2()
        batchIds.forEach {
            jsonArrBatchIds.add(it)
        }
        val jsonArrCourseIds = h_2()
        courseIds.forEach {
            jsonArrCourseIds.add(it)
        }
        val jsonArrUserTypeIds = h_2()
        userIds.forEach {
            jsonArrUserTypeIds.add(it)
        }
        val jsonArrAppTypeIds = h_2()
        appDownloadsIds.forEach {
            jsonArrAppTypeIds.add(it)
        }
        val jsonMessage = m_2()
        jsonMessage.addProperty("type", message.messageType)
        // attachmentType is written only together with a non-empty attachmentUrl, so a media type
        // without a URL is dropped.
        if (!TextUtils.isEmpty(message.attachmentUrl)) {
            jsonMessage.addProperty("attachmentUrl", message.attachmentUrl)
            if (!TextUtils.isEmpty(attachmentMediaType)) {
                jsonMessage.addProperty("attachmentType", attachmentMediaType)
            }
        }
        // Empty or null text leaves the "message" key out entirely instead of sending an empty
        // string.
        if (!TextUtils.isEmpty(message.message))
            jsonMessage.addProperty("message", message.message)

        jsonObj.addProperty("conversationType", CardTypes.ConversationType.BROADCAST.value)
        jsonObj.add("participantList", jsonArrSelected)
        jsonObj.add("unSelectedIds", jsonArrUnselected)
        jsonObj.add("batchIds", jsonArrBatchIds)
        jsonObj.add("courseIds", jsonArrCourseIds)
        jsonObj.add("userTypes", jsonArrUserTypeIds)
        jsonObj.add("appDownloads", jsonArrAppTypeIds)
        // Sent as the integer 1 or 0, not as a JSON boolean.
        jsonObj.addProperty("isAllSelected", if (isAllSelected) 1 else 0)
        jsonObj.add("messageDetails", jsonMessage)

        Log.d("CHECK ON", "getBroadcastJson: $jsonObj")

        return jsonObj
    }

    override fun sendBroadcast(
        courseIds: ArrayList<Int>,
        batchIds: ArrayList<Int>,
        userIds: ArrayList<Int>,
        appDownloadsIds: ArrayList<Int>,
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        isAllSelected: Boolean,
        message: Message,
        attachmentType: String
    ) {
        // Adding the subscription to compositeDisposable means that disposing the container
        // cancels the request and skips both callbacks. The tutor id is sent only when
        // ViewUtils.isValidInt accepts it, and null otherwise.
        compositeDisposable.add(
            dataManager.createConversation(
                dataManager.accessToken,
                getBroadcastJson(
                    courseIds, batchIds, userIds, appDownloadsIds, selectedList, unselectedList,
                    isAllSelected, message, attachmentType
                ),
                if (ViewUtils.isValidInt(dataManager.viewTutorId)) dataManager.viewTutorId else null,
                dataManager.viewUserId
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The view may have detached while the request ran, and returning early keeps
                    // both callbacks from touching it.
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    view.onBroadcastSent()
                }, { throwable ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    // Only the two user lists, the all-selected flag and the message are saved.
                    // The course, batch, user-type and app-download ids and the attachment type
                    // are not saved.
                    val saveObj = Bundle()
                    saveObj.putParcelableArrayList("param_selected", selectedList)
                    saveObj.putParcelableArrayList("param_unselected", unselectedList)
                    saveObj.putBoolean("param_all_selected", isAllSelected)
                    saveObj.putParcelable("param_message", message)
                    // The safe cast passes null to handleError for any error that is not a
                    // RetrofitException.
                    handleError(
                        throwable as? RetrofitException, saveObj,
                        "Send_Broadcast_API"
                    )

                })
        )
    }

    /**
     * Always null for this presenter.
     */
    override fun getAttachmentUrl(): String? = null
}
