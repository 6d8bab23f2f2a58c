/*
 * Base RecyclerView holder for test list rows. Each subclass binds one item together with a
 * TestListCallback.
 */
package testlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class TestListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: TestListItemModel, callback: TestListCallback)
}
