/*
 * Linear layout that measures its children and itself with the width's spec on both axes.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout as tall as it is wide. */
public class FlyySquareLinearLayout extends LinearLayout {
    public FlyySquareLinearLayout(Context context) {
        super(context);
    }

    public FlyySquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice discards the parent's height constraint, so height follows
        // the available width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
