/*
 * Binds one homework row: topic, status, tutor, submission date and divider, plus click reporting.
 * showStatus chooses between a plain status label and a tinted status badge. homeworkItems is read
 * only to find the last row.
 */
package homework.ui

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.support.DateUtils3
import app.support.ViewUtils
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.ui.tutor.batchdetails.homework.HomeworkAdapter
import co.valmera.app.R
import co.valmera.app.databinding.ItemHomeworkBinding
import views.visibilityFor

class HomeworkItemViewHolder(
    val binding: ItemHomeworkBinding,
    private val listener: HomeworkAdapter.HomeworkClickedListener,
    private val homeworkItems: ArrayList<HomeworkDateItem>,
    private val showStatus: Boolean
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(homeworkItem: HomeworkDateItem) {
        binding.apply {
            tvTopic.text = homeworkItem.topic
            // The two status views get opposite flags, so only one of them shows.
            tvStatus.visibility = visibilityFor(!showStatus)
            tvStatusLabel.visibility = visibilityFor(showStatus)
            if (showStatus) {
                tvStatusLabel.text = homeworkItem.getStatusToShow()
            } else {
                tvStatus.text = homeworkItem.getStatusToShow()
                // Tints the badge with the item's status color. Color.parseColor throws if it
                // cannot parse that string.
                ViewUtils.tintDrawable(tvStatus.background, Color.parseColor(homeworkItem.getStatusColor()))
            }
            tvTutorName.text = itemView.context.getString(R.string.by_person, homeworkItem.tutorName)
            tvSubmissionDate.text = DateUtils3.Formatter.format(homeworkItem.submissionDate)

            // Divider is shown on every row but the last
            dividerLayout.divider.visibility = visibilityFor(adapterPosition != homeworkItems.size - 1)

            // The listener is set on every bind, so a recycled holder reports the item it now
            // shows.
            itemView.setOnClickListener {
                listener.onHomeworkClicked(homeworkItem)
            }
        }
    }
}
