package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Asks to confirm an action: image, title, subtitle, an optional info line and one button. */
class ConfirmationDialog(
    private val context: Context,
    private val code: Int,
    private val image: Int,
    private val title: String,
    private val subtitle: String,
    private val buttonText: String,
    private val listener: Listener,
    private val showInfo: Boolean = false,
    private val infoText: String = ""
) {

    interface Listener {
        fun onConfirm(requestCode: Int)
        fun onCancel(requestCode: Int)
    }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setIcon(image)
        .setTitle(title)
        .setMessage(if (showInfo) "$subtitle\n\n$infoText" else subtitle)
        .setPositiveButton(buttonText) { _, _ -> listener.onConfirm(code) }
        .setOnCancelListener { listener.onCancel(code) }
        .show()
}
