package co.valmera.app.ui.common.edituserprofile.bottomsheets

import android.widget.LinearLayout
import android.widget.TextView

/** A row used as a button: enabled or not, with its label and start icon. */
fun LinearLayout.setButtonState(enabled: Boolean, text: String, icon: Int) {
    isEnabled = enabled
    (getChildAt(0) as? TextView)?.apply {
        this.text = text
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
