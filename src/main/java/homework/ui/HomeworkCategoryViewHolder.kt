/*
 * Binds a homework category row that shows a category name and its item count.
 */
package homework.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.support.CardTypes
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.R
import co.valmera.app.databinding.ItemHomeworkCategoryBinding
import java.util.HashMap

class HomeworkCategoryViewHolder(val binding: ItemHomeworkCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Header and footer stay hidden on every category row, so they are hidden once, when the
     * holder is created.
     */
    init {
        binding.apply {
            cardHeader.visibility = View.GONE
            cardFooter.visibility = View.GONE

        }
    }

    fun bindCategory(homework: HomeworkDateItem, categoryCount: HashMap<String?, Int>, showCount: Boolean) {
        binding.apply {
            val context = this.tvCategoryCount.context

            // Lowercasing makes the lookup ignore case, so Ongoing reads key ongoing. A missing
            // key falls back to CardTypes.YesNo.NO.value.
            val category = homework.categoryType?.lowercase()
            val count = categoryCount[category] ?: CardTypes.YesNo.NO.value
            if (showCount)
                // With showCount the raw lowercased category is shown. Otherwise it is mapped to a
                // localized name, and any other value, null included, gets the completed label.
                tvCategoryCount.text = context.getString(R.string.category_count_format, category, count)
            else {
                val name = when (category) {
                    "completed" -> context.getString(R.string.event_completed)
                    "ongoing" -> context.getString(R.string.event_ongoing)
                    "upcoming" -> context.getString(R.string.upcoming)
                    else -> context.getString(R.string.event_completed)
                }
                tvCategoryCount.text = context.getString(R.string.category_count_format, name, count)
            }



        }
    }
}
