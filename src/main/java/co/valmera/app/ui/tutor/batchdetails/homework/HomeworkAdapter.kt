/*
 * setHomeworks rebuilds three structures together: the rows, the set of header positions and each
 * category's count. Categories are compared in lower case, so 'Math' and 'math' form one group.
 * The view type depends on whether a position is in headers, so headers must match rows. Both
 * holder types read rows by position, and item holders also receive the rows list itself.
 */
package co.valmera.app.ui.tutor.batchdetails.homework

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.databinding.ItemHomeworkBinding
import co.valmera.app.databinding.ItemHomeworkCategoryBinding
import homework.ui.HomeworkCategoryViewHolder
import homework.ui.HomeworkItemViewHolder

/** Homeworks grouped by category: a count row heads each category, then its homework rows. */
class HomeworkAdapter(private val listener: HomeworkClickedListener, private val showStatus: Boolean, private val showCount: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface HomeworkClickedListener {
        fun onHomeworkClicked(homework: HomeworkDateItem)
    }

    private val rows = ArrayList<HomeworkDateItem>()
    private val headers = HashSet<Int>()
    /**
     * Keyed by the lower-cased category, with null for homeworks that have no category.
     */
    private val categoryCount = HashMap<String?, Int>()

    fun setHomeworks(list: List<HomeworkDateItem>) {
        rows.clear(); headers.clear(); categoryCount.clear()
        list.groupBy { it.categoryType?.lowercase() }.forEach { (category, items) ->
            categoryCount[category] = items.size
            headers.add(rows.size)
            // The header row reuses the category's first homework, which is then listed again
            // beneath it. Example: Math M1 and M2, then Art A1, give rows [M1, M1, M2, A1, A1],
            // headers {0, 3} and counts math=2, art=1.
            rows.add(items.first())
            rows.addAll(items)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = if (position in headers) 0 else 1

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) HomeworkCategoryViewHolder(ItemHomeworkCategoryBinding.inflate(inflater, parent, false))
        else HomeworkItemViewHolder(ItemHomeworkBinding.inflate(inflater, parent, false), listener, rows, showStatus)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HomeworkCategoryViewHolder) holder.bindCategory(rows[position], categoryCount, showCount)
        else (holder as HomeworkItemViewHolder).bind(rows[position])
    }
}
