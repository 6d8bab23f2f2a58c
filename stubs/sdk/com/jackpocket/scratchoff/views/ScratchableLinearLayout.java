package com.jackpocket.scratchoff.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the ScratchOff library's scratchable layout (com.jackpocket:scratchoff isn't
 * served here): a plain LinearLayout that ScratchoffController covers and clears.
 */
public class ScratchableLinearLayout extends LinearLayout {
    public ScratchableLinearLayout(Context context) {
        super(context);
    }

    public ScratchableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
