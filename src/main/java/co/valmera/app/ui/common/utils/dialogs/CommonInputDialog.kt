/*
 * Shows a titled alert dialog with one text field, built from the arguments newInstance stores so
 * the system can recreate it. Its buttons are rewired once the dialog shows, so neither closes the
 * dialog by itself. Each hands the field's current text to the listener set through setListener,
 * which decides whether to dismiss.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import listeners.InputDialogListener

/** A dialog asking for one line of text, with a negative and a positive button. */
class CommonInputDialog : DialogFragment() {

    /**
     * Kept only in this field, not in the arguments, so a fragment the system recreates has no
     * listener until setListener is called again.
     */
    private var listener: InputDialogListener? = null
    private var input: EditText? = null

    fun setListener(listener: InputDialogListener) {
        this.listener = listener
    }

    /**
     * Only takes effect once onCreateDialog has made the field; called earlier, input is still
     * null and the text is dropped.
     */
    fun setInputText(text: String) {
        input?.setText(text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val field = EditText(requireContext()).apply {
            hint = args.getString(ARG_HINT)
            setText(args.getString(ARG_TEXT))
            if (args.getBoolean(ARG_NUMERIC)) inputType = android.text.InputType.TYPE_CLASS_NUMBER
        }
        input = field
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setView(field)
            .setNegativeButton(args.getString(ARG_NEGATIVE), null)
            .setPositiveButton(args.getString(ARG_POSITIVE), null)
            .create()
        // The buttons report the text; the listener decides whether the dialog closes.
        dialog.setOnShowListener {
            // Replacing the button's click listener here, after show, skips AlertDialog's own
            // dismiss-on-click; getButton returns a button only once the dialog is shown.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { listener?.onNegativeClick(field.text.toString()) }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.onPositiveClick(field.text.toString()) }
        }
        return dialog
    }

    companion object {
        const val TAG = "CommonInputDialog"
        private const val ARG_TITLE = "title"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_HINT = "hint"
        private const val ARG_NUMERIC = "numeric"
        private const val ARG_TEXT = "text"

        fun newInstance(title: String, negative: String, positive: String, hint: String, numeric: Boolean, text: String?) =
            CommonInputDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_NEGATIVE, negative)
                    putString(ARG_POSITIVE, positive)
                    putString(ARG_HINT, hint)
                    putBoolean(ARG_NUMERIC, numeric)
                    putString(ARG_TEXT, text)
                }
            }
    }
}
