/*
 * Works out each child's offsets from its adapter position and the adapter's item count. They go
 * on the left and right in a horizontal list, and on top and bottom otherwise.
 */
package app.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space between a list's items: [spacing] before every item but the first, [edge] at both ends. */
class SpacingItemDecoration(private val spacing: Int, private val edge: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // A null layout manager or one that isn't a LinearLayoutManager counts as horizontal,
        // since null never equals VERTICAL.
        val horizontal = (parent.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation != RecyclerView.VERTICAL
        val start = if (position == 0) edge else spacing
        // With 3 items, spacing 8 and edge 16, the start/end offsets are 16/0, 8/0 and 8/16; a
        // single item gets edge on both sides.
        val end = if (position == last) edge else 0
        if (horizontal) outRect.set(start, 0, end, 0) else outRect.set(0, start, 0, end)
    }
}
