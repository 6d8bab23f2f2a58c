/*
 * A text view that keeps its full text. While collapsed it shows only the first trimLength
 * characters plus '…'; toggle flips that state and shows the kept text again.
 */
package co.valmera.app.ui.common.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ReadMoreTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    var trimLength = 240
    private var collapsed = true
    private var fullText: CharSequence? = null

    init {
        // Fields get their values only after the superclass constructor, which may already call
        // setText. Passing the text through again stores it and trims it with the real field
        // values.
        setText(text)
    }

    val originalLength: Int get() = fullText?.length ?: 0

    fun isCollapsed() = collapsed

    fun toggle() {
        collapsed = !collapsed
        show()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        fullText = text
        val shown = if (collapsed && text != null && text.length > trimLength) text.subSequence(0, trimLength).toString() + "…" else text
        super.setText(shown, type)
    }

    private fun show() = setText(fullText, BufferType.NORMAL)
}
