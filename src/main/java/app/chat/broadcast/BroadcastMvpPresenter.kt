/*
 * Contract for a broadcast presenter: it reports the current selected count and sends one message
 * to the given course, batch, user, app-download and user-list selections.
 */
package app.chat.broadcast

import co.valmera.app.data.model.chat.Message
import co.valmera.app.data.model.chatV2.ChatUser
import app.injection.AttachmentPresenter
import app.injection.PaymentFlowView

interface BroadcastMvpPresenter<V : PaymentFlowView> : AttachmentPresenter<V> {
    val selectedCount: Int

    fun sendBroadcast(
        courseIds: ArrayList<Int>,
        batchIds: ArrayList<Int>,
        userIds: ArrayList<Int>,
        appDownloadsIds: ArrayList<Int>,
        selectedList: ArrayList<ChatUser>,
        unselectedList: ArrayList<ChatUser>,
        isAllSelected: Boolean,
        message: Message,
        attachmentType: String
    )
}
