/*
 * Image view whose height is measured from the width's measure spec, not its own.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A ImageView as tall as it is wide. */
public class FlyySquareImageView extends ImageView {
    public FlyySquareImageView(Context context) {
        super(context);
    }

    public FlyySquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is dropped, so both axes are measured against the width
        // constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
