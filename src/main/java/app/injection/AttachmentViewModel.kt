/*
 * Implements attachment parsing as a ViewModel. It hands ApiRetryListener calls to the injected
 * activity and registers itself with that activity as its retry listener.
 */
package app.injection

import androidx.lifecycle.ViewModel
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import data.DataManager
import javax.inject.Inject

class AttachmentViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val base: BaseActivity2
) : ApiRetryListener by base, AttachmentParser, ViewModel() {

    /**
     * This runs at construction, so the activity holds this ViewModel as its retry listener from
     * then on.
     */
    init {
        base.setRetryListener(this)
    }

    override fun getExtension(attachment: String): String {
        // Keeps the dot, so "a/b.pdf" gives ".pdf". With no dot, an empty string is
        // returned.
        val dot = attachment.lastIndexOf(".")
        return if (dot < 0) "" else attachment.substring(dot)
    }

    override fun getFileName(attachment: String): String {
        // lastIndexOf returns -1 when there is no slash, so adding 1 gives 0 and the whole string
        // is returned. For example, "a/b.pdf" gives "b.pdf".
        return attachment.substring(attachment.lastIndexOf("/") + 1)
    }

    override fun getAttachmentUrl(): String? {
        return null
    }
}
