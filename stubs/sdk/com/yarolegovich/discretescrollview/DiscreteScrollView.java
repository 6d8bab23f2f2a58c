package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

/**
 * Stand-in for the discrete-scrollview library's picker (com.yarolegovich:discrete-scrollview
 * isn't served here): a horizontal RecyclerView that snaps one item to its centre and scales the
 * items by their distance from it through the item transformer.
 */
public class DiscreteScrollView extends RecyclerView {
    private DiscreteScrollItemTransformer transformer;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransform();
    }

    /** The adapter position of the item nearest the centre, or NO_POSITION when empty. */
    public int getCurrentItem() {
        View child = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
        if (child == null) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            return lm == null ? NO_POSITION : lm.findFirstVisibleItemPosition();
        }
        return getChildAdapterPosition(child);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransform();
    }

    private void applyTransform() {
        if (transformer == null || getWidth() == 0) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            float position = Math.max(-1f, Math.min(1f, (childCentre - centre) / Math.max(1, child.getWidth())));
            transformer.transformItem(child, position);
        }
    }
}
