/*
 * A plain Dialog that builds its layout in code in onCreate: a vertical stack of icon, title,
 * message and two buttons. Either button dismisses the dialog first and then reports dialogId to
 * the listener, so callers can share one listener across dialogs.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** An icon, title and message with a positive and an optional negative button; answers with its id. */
class CustomDialog(
    context: Context,
    private val dialogId: Int,
    private val iconRes: Int,
    private val title: String,
    private val message: String,
    private val positiveText: String,
    private val listener: Listener,
    private val showNegative: Boolean,
    private val negativeText: String,
    cancelable: Boolean
) : Dialog(context) {

    interface Listener {
        fun onPositiveClick(dialogId: Int)
        fun onNegativeClick(dialogId: Int)
    }

    init {
        // Applied at construction, before the dialog is shown. When true, a back press closes the
        // dialog without calling either Listener method.
        setCancelable(cancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Converts 16 dp of padding to pixels by the screen density, truncating the result; for
        // example, density 1.5 gives 24 px and 2.75 gives 44 px.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(ImageView(context).apply { setImageResource(iconRes) })
            addView(TextView(context).apply { text = title })
            addView(TextView(context).apply { text = message })
            addView(Button(context).apply {
                text = positiveText
                setOnClickListener { dismiss(); listener.onPositiveClick(dialogId) }
            })
            addView(Button(context).apply {
                text = negativeText
                // The negative button is always created, but it is set to GONE when showNegative
                // is false, so it takes no space and cannot be clicked.
                visibility = if (showNegative) View.VISIBLE else View.GONE
                setOnClickListener { dismiss(); listener.onNegativeClick(dialogId) }
            })
        })
    }
}
