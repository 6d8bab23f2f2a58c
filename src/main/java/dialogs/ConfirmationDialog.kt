/*
 * An AlertDialog subclass that sets its icon, title, message and single positive button when it is
 * constructed. Confirming and cancelling both report the code that was passed in.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Asks to confirm an action: image, title, subtitle, an optional info line and one button. */
class ConfirmationDialog(
    context: Context,
    private val code: Int,
    private val image: Int,
    private val title: String,
    private val subtitle: String,
    private val buttonText: String,
    private val listener: Listener,
    private val showInfo: Boolean = false,
    private val infoText: String = ""
) : AlertDialog(context) {

    interface Listener {
        fun onConfirm(requestCode: Int)
        fun onCancel(requestCode: Int)
    }

    init {
        setIcon(image)
        setTitle(title)
        // infoText is added after a blank line only when showInfo is true.
        setMessage(if (showInfo) "$subtitle\n\n$infoText" else subtitle)
        setButton(BUTTON_POSITIVE, buttonText) { _, _ -> listener.onConfirm(code) }
        // Only a cancel, such as a back press, reaches onCancel; the positive button dismisses
        // without it.
        setOnCancelListener { listener.onCancel(code) }
    }
}
