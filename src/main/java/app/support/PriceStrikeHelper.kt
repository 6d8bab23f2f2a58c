package app.support

import android.graphics.Paint
import android.widget.TextView

/** Strikes a price through (an original price beside the offer) or clears the strike. */
object PriceStrikeHelper {
    @JvmStatic
    fun setStrikeThrough(strike: Boolean, textView: TextView) {
        textView.paintFlags = if (strike) textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}
