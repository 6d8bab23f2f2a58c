/*
 * Builds and shows an AlertDialog from its constructor values. Each button click passes the
 * constructor's position back to the listener, so one listener can tell several dialogs apart.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A confirmation: title, message and an optional info line, a positive and an optional negative button. */
class ConfirmDialog(
    private val context: Context,
    private val position: Int,
    private val icon: Int,
    private val title: String,
    private val message: String,
    private val positiveText: String,
    private val listener: Listener,
    private val cancelable: Boolean,
    private val negativeText: String,
    private val showNegative: Boolean,
    private val showIcon: Boolean = true,
    private val info: String? = null
) {

    interface Listener {
        fun onPositiveClick(position: Int)
        fun onNegativeClick(position: Int)
    }

    fun show(): AlertDialog {
        // Message and info are joined by a blank line, and an empty or null part is dropped:
        // message "Delete?" with info null gives just "Delete?", with no trailing gap.
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(listOf(message, info.orEmpty()).filter { it.isNotEmpty() }.joinToString("\n\n"))
            .setCancelable(cancelable)
            .setPositiveButton(positiveText) { _, _ -> listener.onPositiveClick(position) }
        if (showIcon) builder.setIcon(icon)
        // Without showNegative no negative button exists, so this dialog never calls
        // onNegativeClick.
        if (showNegative) builder.setNegativeButton(negativeText) { _, _ -> listener.onNegativeClick(position) }
        return builder.show()
    }
}
