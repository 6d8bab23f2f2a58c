package app.injection

import android.os.SystemClock
import android.view.View

class SafeClickListener(private val clickAction: () -> Unit) : View.OnClickListener {
    private var lastClickTime: Long = 0
    override fun onClick(v: View) {
        val timeNow = SystemClock.elapsedRealtime()
        // ignores clicks within one second of the previous handled click
        if (timeNow - lastClickTime < 1000) {
            return
        }
        // Only handled clicks reset the window, so ignored clicks do not extend it.
        lastClickTime = SystemClock.elapsedRealtime()
        clickAction.invoke()
    }
}
