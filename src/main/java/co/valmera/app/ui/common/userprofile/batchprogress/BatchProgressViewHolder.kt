/*
 * Binds one batch row: its names, an options button, an inactive label, an attended/total count, a
 * percentage text and a progress bar tinted by percentage band. The options button appears when
 * the adapter has full access or the batch grants permission. Clicks go to the adapter's listener.
 * A row click reports whether the batch grants permission, and an options click carries the batch
 * id, code, active flag and created date.
 */
package co.valmera.app.ui.common.userprofile.batchprogress

import android.annotation.SuppressLint
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import app.support.CardTypes
import app.support.ViewUtils
import java.util.Locale

class BatchProgressViewHolder constructor(itemView: View, private val hasFullAccess: Boolean) :
    RecyclerView.ViewHolder(itemView) {

    private val batchNameText: TextView = itemView.findViewById(R.id.tvBatchName)
    private val courseNameText: TextView = itemView.findViewById(R.id.tvCourseName)
    private val categoryNameText: TextView = itemView.findViewById(R.id.tvCategoryName)
    private val inactiveLabel: TextView = itemView.findViewById(R.id.tv_inactive_label)
    private val optionsButton: ImageView = itemView.findViewById(R.id.ivOptions)
    private val attendancePercentageText: TextView = itemView.findViewById(R.id.tvAttendancePercentage)
    private val attendanceText: TextView = itemView.findViewById(R.id.tvAttendance)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.pb_view_progress)

    @SuppressLint("SetTextI18n")
    fun bind(model: BatchProgressModel, listener: BatchProgressAdapter.Listener?) {
        // The row click fires even without permission; the listener gets the permission as a
        // boolean and decides what to do.
        itemView.setOnClickListener {
            listener?.onItemClick(
                model.hasPermission == CardTypes.YesNo.YES.value,
                model.batchCode
            )
        }
        batchNameText.text = model.name
        courseNameText.text = model.courseName
        categoryNameText.text = model.categoryName
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // between permitted and unpermitted batches.
        if (hasFullAccess || model.hasPermission == CardTypes.YesNo.YES.value) {
            optionsButton.visibility = View.VISIBLE
            optionsButton.setOnClickListener {
                if (!hasFullAccess && model.hasPermission != CardTypes.YesNo.YES.value) {
                    Toast.makeText(itemView.context, ValmeraApplication.context.getString(R.string.you_dont_have_permission), Toast.LENGTH_SHORT).show()
                } else {
                    listener?.onOptionsClick(model.batchId, model.batchCode, model.isActive, model.createdDate)
                }
            }
        } else {
            optionsButton.visibility = View.INVISIBLE
        }

        // Any isActive value other than the YES value counts as inactive and shows the label.
        if(model.isActive == CardTypes.YesNo.YES.value) {
            inactiveLabel.visibility = View.INVISIBLE
        } else {
            inactiveLabel.visibility = View.VISIBLE
        }

        // With no attendance data, the row shows 0/0 and the percentage stays 0f. That gives the
        // zero-attendance text and the lowest colour band.
        if (model.attendace == null)
            attendanceText.text = "0/0"

        var percentage = 0f
        if (model.attendace != null)
            model.attendace?.let {
                attendanceText.text = String.format(Locale.getDefault(), "%d/%d", model.attendace?.classesAttended, model.attendace?.totalClasses)
                // a batch without any classes counts as zero attendance
                if (it.totalClasses != 0)
                    // Example: 7 of 20 classes gives 7f / 20 * 100f = 35.0. That falls in the
                    // middle colour band and sets the progress to 35.
                    percentage = it.classesAttended.toFloat() / it.totalClasses * 100f
            }
        // An exact 0f (no data, no classes, or none attended) uses the fixed zero text. Otherwise
        // the float is formatted into the resource string and "%)" is appended after it.
        if (percentage == 0f) attendancePercentageText.text = ValmeraApplication.context.getString(R.string.class_attended_zero)
        else attendancePercentageText.text =
            String.format(Locale.getDefault(), ValmeraApplication.context.getString(R.string.classes_attended_per), percentage) + "%)"

        // Values below 31 (including 30.5) take the first colour, values from 31 up to below 60
        // take the second, and 60 or more take the third.
        val progressBarColor = when {
            percentage < 31 -> R.color.progress_0_30
            percentage < 60 -> R.color.progress_31_60
            else -> R.color.progress_61_100
        }
        // Assumes the bar's progress drawable is a LayerDrawable. Only the progress layer is
        // tinted, so the background track keeps its colour.
        val layerDrawable = progressBar.progressDrawable as LayerDrawable
        val drawable = layerDrawable.findDrawableByLayerId(android.R.id.progress)
        ViewUtils.tintDrawable(
            drawable,
            ViewUtils.getColor(itemView.context, progressBarColor)
        )
        // toInt truncates, so 35.9 shows as 35 on the bar.
        progressBar.progress = percentage.toInt()

    }
}
