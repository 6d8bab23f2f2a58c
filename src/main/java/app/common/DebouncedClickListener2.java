package app.common;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedClickListener2 implements View.OnClickListener {

    public final long debounceIntervalMs;
    public Map<View, Long> lastClickTimes;

    /**
     * Default constructor with a default debounce interval of 1000 milliseconds (1 second).
     */
    public DebouncedClickListener2() {
        this.debounceIntervalMs = 1000;
        this.lastClickTimes = new WeakHashMap<>();
    }

    /**
     * Constructor to create the listener with a custom debounce interval.
     *
     * @param debounceIntervalMs The minimum time interval in milliseconds between consecutive clicks.
     */
    public DebouncedClickListener2(long debounceIntervalMs) {
        this.debounceIntervalMs = debounceIntervalMs;
        this.lastClickTimes = new WeakHashMap<>();
    }

    /**
     * Callback to be invoked when a debounced click is detected.
     * Implement this method in your subclass to handle the action.
     *
     * @param v The view that was clicked.
     */
    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        Long lastClickTime = lastClickTimes.get(v);
        long currentClickTime = SystemClock.uptimeMillis();

        // Update the last click time for the current view.
        lastClickTimes.put(v, currentClickTime);

        // Check if sufficient time has passed since the last click, or it's the first click for this view.
        if (lastClickTime == null || Math.abs(currentClickTime - lastClickTime) > debounceIntervalMs) {
            // Enough time has passed, handle the click.
            onDebouncedClick(v);
        }
        // Otherwise, ignore the click.
    }
}
