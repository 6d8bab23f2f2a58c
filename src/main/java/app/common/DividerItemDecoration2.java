/*
 * Paints a divider drawable under each child currently laid out in a RecyclerView. The divider
 * spans the list width minus the list's padding and an extra horizontal inset on each side.
 */
package app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    public static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public Drawable divider;
    public int horizontalPadding;

    public DividerItemDecoration2(Context context, int dividerRes, int horizontalPadding) {
        divider = ContextCompat.getDrawable(context, dividerRes);
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + horizontalPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - horizontalPadding;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each divider starts at the child's bottom edge plus its bottom margin and is as tall
            // as the drawable's intrinsic height. onDraw paints before the children, so any child
            // overlapping this area is drawn on top of it.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
