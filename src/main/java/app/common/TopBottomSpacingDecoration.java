/*
 * Adds top spacing above every RecyclerView item and bottom spacing below the last one only.
 */
package app.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TopBottomSpacingDecoration extends RecyclerView.ItemDecoration {
  public int topSpacing;
  public int bottomSpacing;

  public TopBottomSpacingDecoration(int topSpacing, int bottomSpacing) {
    this.topSpacing = topSpacing;
    this.bottomSpacing = bottomSpacing;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int itemCount = state.getItemCount();
    int itemPosition = parent.getChildAdapterPosition(view);

    outRect.top = topSpacing;

    // The adapter position is compared with the state's item count, so with 5 items only position
    // 4 gets the bottom gap. A view without an adapter position yields -1, which matches only when
    // the count is 0.
    if (itemPosition == itemCount - 1) {
      outRect.bottom = bottomSpacing;
    }
  }
}
