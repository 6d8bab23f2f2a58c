/*
 * Builds an AlertDialog whose body is a vertical list with one inflated row for each permission,
 * showing its icon, title and text. Allow calls onPositive, while "not now" and cancelling both
 * call onNegative.
 */
package dialogs

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import co.valmera.app.R
import co.valmera.app.data.model.base.Permissions
import co.valmera.app.databinding.ItemPermissionBinding

/** Lists the permissions about to be asked for, each with why; allow or not now. */
class PermissionDialog(
    private val context: Context,
    private val title: String,
    private val permissions: List<Permissions>,
    private val listener: Listener
) {

    interface Listener {
        fun onPositive()
        fun onNegative()
    }

    fun show(): AlertDialog {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (permission in permissions) {
            // Inflating with attachToParent true adds each row to the list in the order of
            // permissions, and an empty list gives an empty body. Inside apply, title refers to
            // the row's view, not the dialog title.
            ItemPermissionBinding.inflate(LayoutInflater.from(context), list, true).apply {
                icon.setImageResource(permission.icon)
                title.text = permission.title
                text.text = permission.text
            }
        }
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setView(list)
            .setPositiveButton(R.string.allow) { _, _ -> listener.onPositive() }
            .setNegativeButton(R.string.not_now) { _, _ -> listener.onNegative() }
            .setOnCancelListener { listener.onNegative() }
            .show()
    }
}
