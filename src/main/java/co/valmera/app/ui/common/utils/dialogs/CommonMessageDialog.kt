/*
 * Shows a message with a title and a left and a right button from a custom layout, taking every
 * text from the arguments newInstance stores. The buttons only call the ConfirmCallback set
 * through setCallback, and neither dismisses the dialog, so the callback has to.
 */
package co.valmera.app.ui.common.utils.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import callbacks.ConfirmCallback
import co.valmera.app.R

/** A message with two buttons: the left one cancels, the right one confirms. */
class CommonMessageDialog : DialogFragment() {

    /**
     * Held only in this field, so a recreated fragment has no callback until setCallback runs
     * again; while it is null, both buttons do nothing.
     */
    private var callback: ConfirmCallback? = null

    fun setCallback(callback: ConfirmCallback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_common_message, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tv_title).apply {
            text = args.getString(PARAM_TITLE)
            // A null or empty title hides the title view entirely (GONE, not just blank).
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tv_message).text = args.getString(PARAM_MESSAGE)
        view.findViewById<Button>(R.id.btn_left).apply {
            text = args.getString(PARAM_LEFT)
            setOnClickListener { callback?.onCancel() }
        }
        view.findViewById<Button>(R.id.btn_right).apply {
            text = args.getString(PARAM_RIGHT)
            setOnClickListener { callback?.onConfirm() }
        }
        return view
    }

    companion object {
        private const val PARAM_LEFT = "PARAM_LEFT"
        private const val PARAM_RIGHT = "PARAM_RIGHT"
        private const val PARAM_MESSAGE = "PARAM_MESSAGE"
        private const val PARAM_TITLE = "PARAM_TITLE"

        /**
         * Every text may be null; a null button label leaves that button without text.
         */
        fun newInstance(leftText: String?, rightText: String?, message: String?, title: String?) = CommonMessageDialog().apply {
            arguments = Bundle().apply {
                putString(PARAM_LEFT, leftText)
                putString(PARAM_RIGHT, rightText)
                putString(PARAM_MESSAGE, message)
                putString(PARAM_TITLE, title)
            }
        }
    }
}
