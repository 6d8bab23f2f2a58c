/*
 * Callback receiving an index together with the Rect reported for it.
 */
package app.common;

import android.graphics.Rect;

public interface RectCallback {

    void onRectChanged(int index, Rect action);
}
