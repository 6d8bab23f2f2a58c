package co.valmera.app.ui.tutor.grow.common

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * On every touch it asks the direct parent not to intercept, so that parent cannot take over the
 * gesture.
 */
class DisallowInterceptTouchListener : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        rv.parent.requestDisallowInterceptTouchEvent(true) // Disallow parent interception
        return false // Allow the RecyclerView to continue to handle the event
    }

    /**
     * Left empty: onInterceptTouchEvent always returns false, so RecyclerView never routes events
     * here.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
