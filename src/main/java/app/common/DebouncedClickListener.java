/*
 * Filters repeated clicks per view. onClick records each click's uptime in a weakly keyed map, so
 * views are not kept alive by it. It forwards the click to the subclass's onDebouncedClick only
 * when that view has no earlier click within the window.
 */
package app.common;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Ignores a click on a view that comes within {@code debounceMillis} of its previous click.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public Map<View, Long> lastClickTimes;

    public final long debounceMillis;

    public DebouncedClickListener(long debounceMillis) {
        this.debounceMillis = debounceMillis;
        this.lastClickTimes = new WeakHashMap<>();
    }

    @Override
    public void onClick(View v) {
        Long timeObj = lastClickTimes.get(v);
        long timeNow = SystemClock.uptimeMillis();

        // The time is stored before the check, so ignored clicks also restart the window, and a
        // gap exactly equal to the window is ignored too. With 500 ms, clicks at 0, 400 and 800
        // forward only the first.
        lastClickTimes.put(v, timeNow);

        if (timeObj != null && Math.abs(timeNow - timeObj) <= debounceMillis) {
            return;
        }

        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
