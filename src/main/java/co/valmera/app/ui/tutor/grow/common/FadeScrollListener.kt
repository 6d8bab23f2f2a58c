/*
 * Dims items at the trailing edge of a scrolled list: after each scroll, the last completely
 * visible item gets full opacity and the item right after it, if the adapter has one, is set to
 * 0.8 alpha.
 */
package co.valmera.app.ui.tutor.grow.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FadeScrollListener(private val templateList: RecyclerView) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (null != recyclerView.layoutManager) {
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val completelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
            val completeyVisibleView = manager.findViewByPosition(completelyVisibleItemPosition)
            completeyVisibleView?.alpha = 1f
            val partialVisibleView = templateList.adapter?.itemCount?.let {
                // For example, with 5 items and position 3 fully visible, position 4 is dimmed;
                // with position 4 fully visible there is no next item and nothing is dimmed.
                if (completelyVisibleItemPosition + 1 < it) {
                    manager.findViewByPosition(completelyVisibleItemPosition + 1)
                } else {
                    null
                }
            }
            partialVisibleView ?.alpha = 0.8f
        }
    }

}
