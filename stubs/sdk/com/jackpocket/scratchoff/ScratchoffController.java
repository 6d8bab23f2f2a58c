package com.jackpocket.scratchoff;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the ScratchOff library's controller (com.jackpocket:scratchoff isn't served here).
 * Touches on the scratchable view clear cells of a 10 x 10 grid within the touch radius; the
 * cleared share goes to the listener, and once it reaches the threshold the layer is cleared
 * (hidden) and the completion callback runs.
 */
public class ScratchoffController implements View.OnTouchListener {

    public interface ScratchValueChangedListener {
        void onScratchValueChanged(double percentClear);
    }

    private static final int GRID = 10;
    private final boolean[] cleared = new boolean[GRID * GRID];
    private double thresholdPercent = 0.65;
    private float touchRadiusPx;
    private boolean fadeOnClear;
    private boolean clearOnThresholdReached;
    private boolean thresholdReached;
    private ScratchValueChangedListener listener;
    private Runnable completionCallback;
    private View scratchableLayout;
    private View behindView;

    public ScratchoffController(Context context) {
        touchRadiusPx = 30 * context.getResources().getDisplayMetrics().density;
    }

    public ScratchoffController setThresholdPercent(double percent) {
        thresholdPercent = percent;
        return this;
    }

    public ScratchoffController setTouchRadiusDip(Context context, int dip) {
        touchRadiusPx = dip * context.getResources().getDisplayMetrics().density;
        return this;
    }

    public ScratchoffController setFadeOnClear(boolean fade) {
        fadeOnClear = fade;
        return this;
    }

    public ScratchoffController setClearOnThresholdReached(boolean clear) {
        clearOnThresholdReached = clear;
        return this;
    }

    public ScratchoffController setScratchValueChangedListener(ScratchValueChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public ScratchoffController setCompletionCallback(Runnable callback) {
        completionCallback = callback;
        return this;
    }

    public ScratchoffController attach(View scratchableLayout, View behindView) {
        this.scratchableLayout = scratchableLayout;
        this.behindView = behindView;
        scratchableLayout.setOnTouchListener(this);
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (thresholdReached || v.getWidth() == 0 || v.getHeight() == 0) return true;
        float cw = v.getWidth() / (float) GRID, ch = v.getHeight() / (float) GRID;
        for (int r = 0; r < GRID; r++)
            for (int c = 0; c < GRID; c++) {
                // Only cells whose centre lies within the radius of this event's point clear, and
                // none between moves, unlike the library, which clears along the drawn stroke. On
                // a 1000 px square at density 1 (cells 100 px, radius 30 px), a tap on a cell
                // centre clears that one cell, 1%.
                float dx = (c + 0.5f) * cw - event.getX(), dy = (r + 0.5f) * ch - event.getY();
                if (dx * dx + dy * dy <= touchRadiusPx * touchRadiusPx) cleared[r * GRID + c] = true;
            }
        int n = 0;
        for (boolean b : cleared) if (b) n++;
        double percent = n / (double) cleared.length;
        if (listener != null) listener.onScratchValueChanged(percent);
        if (percent >= thresholdPercent) {
            thresholdReached = true;
            if (clearOnThresholdReached) clear();
            else if (completionCallback != null) completionCallback.run();
        }
        return true;
    }

    public void clear() {
        thresholdReached = true;
        if (scratchableLayout != null) {
            // The next line hides the layer at once, so no fade shows, unlike the library.
            if (fadeOnClear) scratchableLayout.animate().alpha(0f).setDuration(300);
            scratchableLayout.setVisibility(View.INVISIBLE);
        }
        if (behindView != null) behindView.setVisibility(View.VISIBLE);
        if (completionCallback != null) completionCallback.run();
    }
}
